package net.dalsario.roacw.items.curios.wings;

import com.mojang.blaze3d.systems.RenderSystem;

import net.dalsario.roacw.ClientConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Draws the flight meter on the HUD. The look comes from the worn item ({@link FlightWings#getMeterSprite()});
 * placement ({@link ClientConfig#WINGS_METER_ANCHOR} plus the offsets) is chosen by the player in
 * {@link FlightWingsHudEditScreen} and stored in the client config.
 *
 * <p>Lives on the mod bus, where {@code RegisterGuiOverlaysEvent} is posted.</p>
 */
@Mod.EventBusSubscriber(modid = "roacw", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FlightWingsHud {
	/** Distance from a screen edge for corner anchors. */
	private static final int SCREEN_BORDER_MARGIN = 20;

	private FlightWingsHud() {
	}

	/** X position for an anchor on a screen of the given width, before the custom offset. */
	public static int anchorX(FlightWings.MeterAnchor anchor, int screenWidth, int frameWidth) {
		return switch (anchor) {
			// 91 is half the hotbar width; 55 and 33 add gaps on each side.
			case HOTBAR_LEFT -> screenWidth / 2 - 91 - 55;
			case HOTBAR_RIGHT -> screenWidth / 2 + 91 + 33;
			case CENTER -> screenWidth / 2 - frameWidth / 2;
			case TOP_LEFT, BOTTOM_LEFT -> SCREEN_BORDER_MARGIN;
			case TOP_RIGHT, BOTTOM_RIGHT -> screenWidth - SCREEN_BORDER_MARGIN - frameWidth;
		};
	}

	/** Y position for an anchor on a screen of the given height, before the custom offset. */
	public static int anchorY(FlightWings.MeterAnchor anchor, int screenHeight, int frameHeight) {
		return switch (anchor) {
			// Bottom-aligned 2 px above the screen edge, next to the hotbar.
			case HOTBAR_LEFT, HOTBAR_RIGHT -> screenHeight - 2 - frameHeight;
			case CENTER -> screenHeight / 2 + 16;
			case TOP_LEFT, TOP_RIGHT -> SCREEN_BORDER_MARGIN;
			case BOTTOM_LEFT, BOTTOM_RIGHT -> screenHeight - SCREEN_BORDER_MARGIN - frameHeight;
		};
	}

	/**
	 * Draws a meter frame with its fill overlay, revealed bottom-up by the remaining time fraction. Shared by the HUD and the
	 * editor preview.
	 */
	public static void draw(GuiGraphics graphics, int x, int y, FlightWings.MeterSprite sprite, float timeFraction) {
		// The fraction is clamped to 0..1, so an infinite mirror value draws a full bar. Example
		// with the default 28-row fill: fraction 0.5 gives 14 rows.
		int filled = Math.round(sprite.fillHeight() * Math.max(0.0f, Math.min(1.0f, timeFraction)));

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		graphics.m_280163_(sprite.texture(), x, y, sprite.frameU(), sprite.frameV(), sprite.frameWidth(), sprite.frameHeight(),
				sprite.textureWidth(), sprite.textureHeight());
		if (filled > 0) {
			// Skips the top empty rows in both screen and texture, so the fill rises from the
			// bottom.
			int emptyRows = sprite.fillHeight() - filled;
			graphics.m_280163_(sprite.texture(), x + sprite.fillX(), y + sprite.fillY() + emptyRows,
					sprite.fillU(), sprite.fillV() + emptyRows, sprite.fillWidth(), filled,
					sprite.textureWidth(), sprite.textureHeight());
		}
		RenderSystem.disableBlend();
	}

	@SubscribeEvent
	public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
		// Registered above all other overlays so the meter draws on top.
		event.registerAboveAll("flight_wings_meter", FlightWingsHud::render);
	}

	private static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
		Minecraft mc = Minecraft.m_91087_();
		LocalPlayer player = mc.f_91074_;
		// Hidden while the GUI is off (f_92062_) and for spectators.
		if (player == null || mc.f_91066_.f_92062_ || player.m_5833_()) {
			return;
		}

		FlightWings.MeterDisplay display = ClientConfig.WINGS_METER_DISPLAY.get();
		if (display == FlightWings.MeterDisplay.NEVER) {
			return;
		}

		FlightWings wings = FlightWings.getWorn(player);
		if (wings == null) {
			return;
		}

		int wingTime = FlightWingsClient.getWingTime();
		// In contextual mode the meter is hidden only when on the ground, full, and not gliding.
		if (display == FlightWings.MeterDisplay.CONTEXTUAL && wingTime >= wings.getMaxWingTime() && player.m_20096_() && !player.m_21255_()) {
			return;
		}

		FlightWings.MeterSprite sprite = wings.getMeterSprite();
		FlightWings.MeterAnchor anchor = ClientConfig.WINGS_METER_ANCHOR.get();
		// Float division; a getMaxWingTime of 0 would make this infinite or NaN.
		float timeFraction = (float) wingTime / wings.getMaxWingTime();

		int x = anchorX(anchor, width, sprite.frameWidth()) + ClientConfig.WINGS_METER_OFFSET_X.get();
		int y = anchorY(anchor, height, sprite.frameHeight()) + ClientConfig.WINGS_METER_OFFSET_Y.get();
		draw(graphics, x, y, sprite, timeFraction);
	}
}
