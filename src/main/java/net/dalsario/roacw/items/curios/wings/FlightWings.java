package net.dalsario.roacw.items.curios.wings;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Shared contract for worn flight devices, exposing their tuning values.
 *
 * The flight meter sprite is taken from the currently worn {@link FlightWings}. An item selects its look by overriding
 * {@link #getMeterSprite()} with its own {@link MeterSprite}. The meter's position on screen is chosen by the player in the HUD editor
 * and stored in the client config.
 */
public interface FlightWings {
	/**
	 * Describes one flight-meter frame inside its spritesheet, plus the empty->full fill overlay to draw on top of it.
	 *
	 * <p>All coordinates are in texture pixels. The frame occupies the region at
	 * {@code (frameU, frameV)}/size {@code (frameWidth, frameHeight)} in a sheet that is {@code textureWidth} wide by {@code textureHeight} tall.
	 * The fill overlay is drawn at screen position {@code +(fillX, fillY)} using the texture region at {@code (fillU, fillV)}
	 * of size {@code (fillWidth, fillHeight)}, revealed bottom-up by how much wing time remains.</p>
	 */
	record MeterSprite(ResourceLocation texture, int textureWidth, int textureHeight,
					   int frameU, int frameV, int frameWidth, int frameHeight,
					   int fillU, int fillV, int fillWidth, int fillHeight,
					   int fillX, int fillY) {
	}

	/** Default meter frame: frame at the top-left of a 27x40 sheet, fill overlay to its right. */
	MeterSprite DEFAULT_METER_SPRITE = new MeterSprite(
			ResourceLocation.fromNamespaceAndPath("roacw", "textures/gui/flight_meter_gui.png"),
			27, 40,
			0, 0, 23, 40,
			24, 8, 3, 28,
			10, 7);

	/** Fall speed cap used by slow-fall mode once the charge is spent. */
	double SLOW_FALL_SPEED = 0.3;

	/** How many ticks one full charge lasts while airborne. */
	int getMaxWingTime();

	/** The meter frame drawn in the HUD and the editor. */
	default MeterSprite getMeterSprite() {
		// Items that don't override this share the default sheet.
		return DEFAULT_METER_SPRITE;
	}

	/** Upward speed cap for the continuous-thrust rise. */
	default double getMaxRiseSpeed() {
		return 0.30D;
	}

	/** Acceleration added to vertical speed each tick while thrust is held (fast, snappy ramp up). */
	default double getThrustAccel() {
		return 0.15D;
	}

	/** Horizontal acceleration per tick applied by WASD while thrusting. */
	default float getHorizontalBoost() {
		return 0.08F;
	}

	/**
	 * Finds the equipped {@link FlightWings} item on an entity via Curios, or null if none is worn.
	 */
	static FlightWings getWorn(LivingEntity entity) {
		// Only the first matching curio counts if several wing items are worn.
		return CuriosApi.getCuriosInventory(entity)
				.resolve()
				.flatMap(inventory -> inventory.findFirstCurio(stack -> stack.m_41720_() instanceof FlightWings))
				.map(slot -> (FlightWings) slot.stack().m_41720_())
				.orElse(null);
	}

	/** What happens when the wing timer runs out. */
	enum FallMode {
		/** Elytra-style gliding and slow descent. */
		GLIDE,
		/** Clamped low fall speed. */
		SLOW_FALL,
		/** No special descent behaviour. */
		NONE
	}

	/** When the HUD flight meter is shown (the toggle in {@link net.dalsario.roacw.ClientConfig}). */
	enum MeterDisplay {
		/** Never drawn. */
		NEVER,
		/** Always drawn while wings are worn. */
		ALWAYS,
		/** Hidden while standing on the ground with a full charge. */
		CONTEXTUAL
	}

	/** Configurable screen position the meter anchors to (custom positioning is layered on top of this). */
	enum MeterAnchor {
		/** Next to the hotbar, just left of it. */
		HOTBAR_LEFT,
		/** Next to the hotbar, just right of it. */
		HOTBAR_RIGHT,
		/** Centered horizontally, just below the middle of the screen. */
		CENTER,
		/**
		 * Corner anchors sit a fixed margin in from the matching screen edges.
		 */
		TOP_LEFT,
		TOP_RIGHT,
		BOTTOM_LEFT,
		BOTTOM_RIGHT
	}
}
