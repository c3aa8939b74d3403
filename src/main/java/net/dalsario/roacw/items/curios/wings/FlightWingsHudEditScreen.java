/*
 * Lets the player drag the flight meter and stores the placement as an anchor plus pixel offsets.
 * The working anchor and offsets are read from the client config when the screen is built. They
 * are written back only when m_7379_ runs, which Done triggers. A left press on the meter starts a
 * drag, and each drag event clamps the top-left to the screen and re-derives anchor and offset
 * through moveTo. Releasing the button ends the drag. Positions come from FlightWingsHud.anchorX
 * and anchorY, so the preview lands where the HUD draws.
 */
package net.dalsario.roacw.items.curios.wings;

import net.dalsario.roacw.ClientConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Drag-to-place editor for the flight meter.
 *
 * <p>Dragging picks the anchor nearest the meter's position and stores the remaining distance as an offset from it.
 * Reset returns to the default (hotbar, left) with no offset; Done saves into the client config and returns to the
 * parent screen.</p>
 */
public class FlightWingsHudEditScreen extends Screen {
	private final Screen parent;

	private FlightWings.MeterAnchor anchor;
	private int offsetX;
	private int offsetY;

	/**
	 * grabX and grabY keep the cursor's offset inside the meter from the press. This keeps the
	 * grabbed point under the cursor instead of snapping the top-left to it.
	 */
	private boolean dragging;
	private int grabX;
	private int grabY;

	public FlightWingsHudEditScreen(Screen parent) {
		super(Component.m_237115_("screen.roacw.flight_meter_editor"));
		this.parent = parent;
		this.anchor = ClientConfig.WINGS_METER_ANCHOR.get();
		this.offsetX = ClientConfig.WINGS_METER_OFFSET_X.get();
		this.offsetY = ClientConfig.WINGS_METER_OFFSET_Y.get();
	}

	@Override
	protected void m_7856_() {
		int centerX = this.f_96543_ / 2;
		// Reset only changes the working fields; nothing is saved until the screen closes.
		this.m_142416_(Button.m_253074_(Component.m_237115_("screen.roacw.flight_meter_editor.reset"), button -> {
			this.anchor = FlightWings.MeterAnchor.HOTBAR_LEFT;
			this.offsetX = 0;
			this.offsetY = 0;
		}).m_252987_(centerX - 105, this.f_96544_ / 2 + 30, 100, 20).m_253136_());
		this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> this.m_7379_())
				.m_252987_(centerX + 5, this.f_96544_ / 2 + 30, 100, 20).m_253136_());
	}

	/**
	 * Falls back to the default sprite when there is no player or no wings, so the editor still
	 * works. The frame size follows the worn item, so it is re-read on each call.
	 */
	private FlightWings.MeterSprite sprite() {
		Minecraft mc = Minecraft.m_91087_();
		FlightWings wings = mc.f_91074_ == null ? null : FlightWings.getWorn(mc.f_91074_);
		return wings != null ? wings.getMeterSprite() : FlightWings.DEFAULT_METER_SPRITE;
	}

	private int meterX() {
		return FlightWingsHud.anchorX(this.anchor, this.f_96543_, sprite().frameWidth()) + this.offsetX;
	}

	private int meterY() {
		return FlightWingsHud.anchorY(this.anchor, this.f_96544_, sprite().frameHeight()) + this.offsetY;
	}

	private boolean isOverMeter(double mouseX, double mouseY) {
		var sprite = sprite();
		return mouseX >= meterX() && mouseX < meterX() + sprite.frameWidth()
				&& mouseY >= meterY() && mouseY < meterY() + sprite.frameHeight();
	}

	/** Picks the anchor nearest the given top-left position and stores the offset from it. */
	private void moveTo(int x, int y) {
		var sprite = sprite();
		FlightWings.MeterAnchor nearest = this.anchor;
		long bestDistance = Long.MAX_VALUE;
		// Ties keep the earlier anchor, because only a strictly smaller distance replaces it.
		// Example on a 320x240 screen with the 23x40 default frame, placing at (20,180):
		// BOTTOM_LEFT sits at (20,180), giving distance 0. HOTBAR_LEFT at (14,198) gives 360.
		// BOTTOM_LEFT wins with offset (0,0).
		for (FlightWings.MeterAnchor candidate : FlightWings.MeterAnchor.values()) {
			long dx = x - FlightWingsHud.anchorX(candidate, this.f_96543_, sprite.frameWidth());
			long dy = y - FlightWingsHud.anchorY(candidate, this.f_96544_, sprite.frameHeight());
			// Squares are taken in long, so large differences cannot overflow int.
			long distance = dx * dx + dy * dy;
			if (distance < bestDistance) {
				bestDistance = distance;
				nearest = candidate;
			}
		}
		this.anchor = nearest;
		this.offsetX = x - FlightWingsHud.anchorX(this.anchor, this.f_96543_, sprite.frameWidth());
		this.offsetY = y - FlightWingsHud.anchorY(this.anchor, this.f_96544_, sprite.frameHeight());
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		this.m_280273_(graphics);
		graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 30, 0xFFFFFF);
		graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.roacw.flight_meter_editor.hint"),
				this.f_96543_ / 2, this.f_96544_ / 2 - 15, 0xAAAAAA);

		var sprite = sprite();
		// Full flight time in the preview, so the fill is visible while placing the meter.
		FlightWingsHud.draw(graphics, meterX(), meterY(), sprite, 1.0f);

		// Outline around the meter, brighter while hovered or dragged.
		int frame = dragging || isOverMeter(mouseX, mouseY) ? 0xFFFFFFFF : 0x80FFFFFF;
		// The rectangle starts one pixel up and left and is two pixels wider and taller than the
		// frame, so it surrounds the meter without covering it.
		graphics.m_280637_(meterX() - 1, meterY() - 1, sprite.frameWidth() + 2, sprite.frameHeight() + 2, frame);

		// Called last, so the buttons draw over the preview.
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// Only the left button grabs the meter. Returning true keeps the press from reaching the
		// buttons beneath it.
		if (button == 0 && isOverMeter(mouseX, mouseY)) {
			this.dragging = true;
			this.grabX = (int) mouseX - meterX();
			this.grabY = (int) mouseY - meterY();
			return true;
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (this.dragging) {
			var sprite = sprite();
			// Keeps the top-left within 0 to width minus frame width. If the frame is wider than
			// the screen, the outer max yields 0.
			int x = Math.max(0, Math.min(this.f_96543_ - sprite.frameWidth(), (int) mouseX - this.grabX));
			int y = Math.max(0, Math.min(this.f_96544_ - sprite.frameHeight(), (int) mouseY - this.grabY));
			moveTo(x, y);
			return true;
		}
		return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button) {
		// A left release ends the drag wherever the cursor is.
		if (button == 0) {
			this.dragging = false;
		}
		return super.m_6348_(mouseX, mouseY, button);
	}

	@Override
	public void m_7379_() {
		ClientConfig.WINGS_METER_ANCHOR.set(this.anchor);
		ClientConfig.WINGS_METER_OFFSET_X.set(this.offsetX);
		ClientConfig.WINGS_METER_OFFSET_Y.set(this.offsetY);
		// The values are only persisted here, after all three are set. The parent screen is
		// restored after that.
		ClientConfig.SPEC.save();
		this.f_96541_.m_91152_(this.parent);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}
}
