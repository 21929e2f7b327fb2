/*
 * Satellite view shown by GameScreen: two concentric circles with one dot per satellite, placed by
 * azimuth and elevation. Below them are lines for the link name and the formatted position, and a
 * row of signal bars in the bottom quarter. layout() derives every size from the screen width and
 * the area height on resize, and paint() draws from those fields. When no satellite is drawn, the
 * whole area shows a wrapped message instead. Commands, status and the text buffer belong to the
 * owner and are read through GameScreen's static accessors.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class StatsScreen extends HeaderCanvas {
	private final GameScreen owner;
	private int diameter;
	private int dotSize;
	private int width;
	private int height;
	private int bottomHeight;
	private int centerX;
	private int centerY;
	private int halfWidth;
	private int barCount;
	private int arcWidth;
	private int barGap;
	private int barWidth;
	private int offsetX;
	private int offsetY;
	private int barsWidth;
	private int barPitch;
	private int barShort;
	private int barTall;
	private Font labelFont;
	private Font smallFont;
	private Font titleFont;
	private String caption;

	/**
	 * Adds the OK, Cancel and Help commands under the same condition as GameScreen.update, and
	 * marks them added there so that update does not add them again.
	 */
	private StatsScreen(GameScreen owner) {
		// Header label only when the screen is more than 150 pixels high.
		super(UiManager.getInstance().height > 150 ? new LabelButton(GameScreen.getTexts().getText((short) 179)) : null);
		this.owner = owner;
		this.add(GameScreen.getBackCommand(owner));
		if (GameScreen.getStatus(owner).isRecent() && GameScreen.getStatus(owner).getState() == 2) {
			this.add(GameScreen.getOkCommand(owner));
			this.add(GameScreen.getCancelCommand(owner));
			this.add(GameScreen.getHelpCommand(owner));
			GameScreen.setCommandsAdded(owner, true);
		}

		super.relayout();
		this.caption = GameScreen.getTexts().getText((short) 187);
	}

	public final void resize(int w, int h) {
		super.resize(w, h);
		this.layout(w);
	}

	private void layout(int w) {
		// 12 bar slots on wide screens, 8 otherwise.
		if (w > 140) {
			this.barCount = 12;
			this.barGap = 3;
			this.dotSize = 16;
		} else {
			this.barCount = 8;
			this.barGap = 3;
			this.dotSize = 5;
		}

		// The width comes from UiManager, not from the w argument, and the fonts below are chosen
		// by it.
		this.width = UiManager.getInstance().width;
		this.height = super.getAreaHeight();
		this.halfWidth = this.width / 2;
		// The bottom band is a quarter of the area: a height of 200 gives 50.
		this.bottomHeight = this.height / 4;
		if (this.width > 140) {
			this.titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		} else {
			this.titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		}

		if (this.width > 140) {
			this.labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		} else {
			this.labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		}

		// Height left for the circle after two label lines, the title line, the bottom band and
		// one gap: 200 - 2*16 - 20 - 50 - 3 = 95.
		int h = this.height - 2 * this.labelFont.getHeight() - this.titleFont.getHeight() - this.bottomHeight - this.barGap;
		int innerWidth;
		// The circle takes the smaller of innerWidth and h and is centred along the other axis. A
		// width of 176 gives innerWidth 170 against 95, so offsetX is 37 and both diameters are
		// 95.
		if ((innerWidth = this.width - 2 * this.barGap) < h) {
			this.offsetY = (h - innerWidth) / 2;
			this.diameter = innerWidth;
			this.offsetX = 0;
			this.arcWidth = innerWidth;
		} else if (innerWidth > h) {
			this.offsetX = (innerWidth - h) / 2;
			this.arcWidth = h;
			this.offsetY = 0;
			this.diameter = h;
		} else {
			this.offsetX = 0;
			this.offsetY = 0;
			this.arcWidth = innerWidth;
			this.diameter = h;
		}

		this.centerX = this.barGap + this.offsetX + this.diameter / 2;
		this.centerY = this.barGap + this.offsetY + this.diameter / 2;
		this.barsWidth = this.width - 2 * this.barGap;
		// Integer division leaves a remainder: 170 / 12 gives a pitch of 14 with 2 pixels spare,
		// and each bar is a third of the pitch, 4 pixels.
		this.barPitch = this.barsWidth / this.barCount;
		this.barWidth = this.barPitch / 3;
		this.smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// The band height less the small font and 4 pixels is split 1:3 between the short box and
		// the tall bar: 50 - 14 - 4 = 32 gives 8 and 24.
		this.barShort = (this.bottomHeight - this.smallFont.getHeight() - 4) / 4;
		this.barTall = (this.bottomHeight - this.smallFont.getHeight() - 4) * 3 / 4;
	}

	public final void paint(Graphics graphics) {
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, 0, this.width, this.height);
		graphics.setColor(0);
		graphics.drawArc(this.barGap + this.offsetX, this.barGap + this.offsetY, this.arcWidth, this.diameter, 0, 360);
		// The inner circle is half size and shares the outer circle's centre.
		graphics.drawArc(this.barGap + this.offsetX + this.arcWidth / 4, this.barGap + this.offsetY + this.diameter / 4, this.arcWidth / 2, this.diameter / 2, 0, 360);
		int remaining = this.barCount;
		graphics.setColor(0);
		graphics.setFont(this.labelFont);
		boolean active;
		// active uses the same test as GameScreen.update, so the text and bars match the commands
		// shown.
		if (active = GameScreen.getStatus(this.owner).isRecent() && GameScreen.getStatus(this.owner).getState() == 2) {
			graphics.drawString(GameScreen.getStatus(this.owner).getLinkName(), this.halfWidth, this.height - this.bottomHeight - this.titleFont.getHeight() - this.labelFont.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			graphics.drawString(GameScreen.getTexts().getText((short)277), this.halfWidth, this.height - this.bottomHeight - this.titleFont.getHeight() - this.labelFont.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
		}

		if (active) {
			// The owner's shared buffer is cleared before formatting, so earlier text does not
			// carry over.
			GameScreen.getTextBuffer(this.owner).setLength(0);
			PositionFormatter.getInstance().format(GameScreen.getStatus(this.owner).receiver, GameScreen.getTextBuffer(this.owner));
			graphics.drawString(GameScreen.getTextBuffer(this.owner).toString(), this.halfWidth, this.height - this.bottomHeight - this.titleFont.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			graphics.drawString(GameScreen.getTexts().getText((short)278), this.halfWidth, this.height - this.bottomHeight - this.titleFont.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
		}

		// The first slot starts two gaps in, plus half the division remainder: 6 + 2/2 = 7.
		int barX = 2 * this.barGap + (this.barsWidth - this.barCount * this.barPitch) / 2;
		if (active) {
			graphics.setFont(this.titleFont);
			graphics.drawString(this.caption, this.halfWidth, this.height - this.bottomHeight, Graphics.HCENTER | Graphics.BOTTOM);
			graphics.drawRect(this.barGap, this.height - this.bottomHeight, this.barsWidth, this.bottomHeight - 1);
			graphics.setFont(this.smallFont);
			GameScreen.getStatus(this.owner).rewind();

			// Walks the satellites from rewind() until nextSatellite() is false or all slots are
			// used, so at most barCount satellites are drawn.
			do {
				if (!GameScreen.getStatus(this.owner).nextSatellite()) {
					break;
				}

				// Distance from the centre scales with elevation/90, reaching the outer edge at 90;
				// the azimuth is in degrees, 0 points up and 90 points right.
				int dotX = (int)(this.centerX + (this.arcWidth / 2 - this.dotSize / 2) * GameScreen.getStatus(this.owner).getElevation() / 90 * Math.sin(Math.toRadians(GameScreen.getStatus(this.owner).getAzimuth()))) - this.dotSize / 2;
				int dotY = (int)(this.centerY - (this.arcWidth / 2 - this.dotSize / 2) * GameScreen.getStatus(this.owner).getElevation() / 90 * Math.cos(Math.toRadians(GameScreen.getStatus(this.owner).getAzimuth()))) - this.dotSize / 2;
				// Satellites whose isUpdated is true get a blue dot and a filled short box; the
				// others get grey and an outline.
				if (GameScreen.getStatus(this.owner).isUpdated()) {
					graphics.setColor(0x2896E6);
				} else {
					graphics.setColor(0xC0C0C0);
				}

				graphics.fillArc(dotX, dotY, this.dotSize, this.dotSize, 0, 360);
				graphics.setColor(0);
				graphics.drawArc(dotX, dotY, this.dotSize, this.dotSize, 0, 360);
				String label = String.valueOf(GameScreen.getStatus(this.owner).satelliteId);
				// Numbers over the dots appear only on screens wider than 140 pixels; the bar
				// labels below are drawn at any width.
				if (this.width > 140) {
					graphics.drawString(label, dotX + this.dotSize / 2, dotY + 1, Graphics.HCENTER | Graphics.TOP);
				}

				graphics.drawRect(barX, this.height - this.bottomHeight + 2, this.barWidth, this.barTall);
				// Fill height is the signal's percent of barTall, anchored at the bottom: 50 with
				// barTall 24 fills 12px.
				graphics.fillRect(barX, this.height - this.bottomHeight + (this.barTall - GameScreen.getStatus(this.owner).getSignal() * this.barTall / 100 + 2), this.barWidth, GameScreen.getStatus(this.owner).getSignal() * this.barTall / 100);
				if (GameScreen.getStatus(this.owner).isUpdated()) {
					graphics.fillRect(barX, this.height - this.bottomHeight + 2 + this.barTall + 2, this.barWidth + 1, this.barShort + 1);
				} else {
					graphics.drawRect(barX, this.height - this.bottomHeight + 2 + this.barTall + 2, this.barWidth, this.barShort);
				}

				graphics.drawString(label, barX + 1 + this.barWidth / 2, this.height - 2, Graphics.HCENTER | Graphics.BOTTOM);
				barX += this.barPitch;
			} while(--remaining != 0);
		}

		// If remaining still equals barCount, nothing was drawn, either because the status was not
		// active or because no satellite came back. The area is then cleared and the message
		// centred vertically: 3 lines of 16 pixels in a height of 200 start at 76.
		if (remaining == this.barCount) {
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, this.width, this.height);
			graphics.setColor(0);
			Font defaultFont = Font.getDefaultFont();
			String[] lines = UiManager.getInstance().wrapText(GameScreen.getTexts().getText((short)188), this.width - 10, defaultFont);
			int lineHeight;
			int blockHeight = (lineHeight = defaultFont.getHeight()) * lines.length;
			int lineY = (this.height - blockHeight) / 2;
			graphics.setFont(defaultFont);

			for(int i = 0; i < lines.length; ++i) {
				graphics.drawString(lines[i], this.halfWidth, lineY, Graphics.HCENTER | Graphics.TOP);
				lineY += lineHeight;
			}

		} else {
			// Unused slots get empty outlines, so the row shows all barCount slots.
			while(remaining-- != 0) {
				graphics.drawRect(barX, this.height - this.bottomHeight + 2, this.barWidth, this.barTall);
				graphics.drawRect(barX, this.height - this.bottomHeight + 2 + this.barTall + 2, this.barWidth, this.barShort);
				barX += this.barPitch;
			}

		}
	}

	/**
	 * The second argument is ignored; this just runs the private constructor.
	 */
	public StatsScreen(GameScreen owner, StatsScreenArg unused) {
		this(owner);
	}
}
