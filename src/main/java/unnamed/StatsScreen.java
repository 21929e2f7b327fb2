package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws two concentric circles with a dot per item placed by angle and distance, and below them a
 * row of bars for the same items.
 */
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
	private int barRadius;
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

	private StatsScreen(GameScreen owner) {
		// Header label only when fs reports b above 150.
		super(UiManager.getInstance().height > 150 ? new LabelButton(GameScreen.getSettings().getText((short) 179)) : null);
		this.owner = owner;
		this.a(GameScreen.getBackCommand(owner));
		// Same condition as GameScreen.update; the flag is set so update does not add these
		// commands a second time.
		if (GameScreen.getModelA(owner).e_3() && GameScreen.getModelB(owner).a() == 2) {
			this.a(GameScreen.getOkCommand(owner));
			this.a(GameScreen.getCancelCommand(owner));
			this.a(GameScreen.getHelpCommand(owner));
			GameScreen.setListening(owner, true);
		}

		super.a_12();
		this.caption = GameScreen.getSettingsCopy().getText((short) 187);
	}

	/**
	 * Layout is recomputed on every size change.
	 */
	public final void a_10(int w, int h) {
		super.a_10(w, h);
		this.layout(w);
	}

	private void layout(int w) {
		// barRadius is used as the number of bar slots: 12 on wide screens, 8 otherwise.
		if (w > 140) {
			this.barRadius = 12;
			this.barGap = 3;
			this.dotSize = 16;
		} else {
			this.barRadius = 8;
			this.barGap = 3;
			this.dotSize = 5;
		}

		// The width comes from fs, not from the w argument, and the fonts below are chosen by it.
		this.width = UiManager.getInstance().width;
		this.height = super.a_15();
		this.halfWidth = this.width / 2;
		this.bottomHeight = this.height / 4;
		if (this.width > 140) {
			// Proportional face, bold, large on wide screens, otherwise medium.
			this.titleFont = Font.getFont(64, 1, 16);
		} else {
			this.titleFont = Font.getFont(64, 1, 0);
		}

		if (this.width > 140) {
			this.labelFont = Font.getFont(0, 1, 0);
		} else {
			// Narrow screens get a small bold system font.
			this.labelFont = Font.getFont(0, 1, 8);
		}

		// Height left for the circle after two label lines, the title, the bottom area and a gap.
		int h = this.height - 2 * this.labelFont.getHeight() - this.titleFont.getHeight() - this.bottomHeight - this.barGap;
		int innerWidth;
		// The circle takes the smaller of inner width and h and is centred in the other direction:
		// inner width 170 and h 120 give diameter 120 and offsetX 25.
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
		// Each slot is barsWidth/count wide and a bar is a third of it: 170/12 gives pitch 14 and
		// bar width 4.
		this.barPitch = this.barsWidth / this.barRadius;
		this.barWidth = this.barPitch / 3;
		this.smallFont = Font.getFont(0, 0, 8);
		// The bottom area minus the small font and 4px is split 1:3 between the short and tall
		// boxes: 32px give 8 and 24.
		this.barShort = (this.bottomHeight - this.smallFont.getHeight() - 4) / 4;
		this.barTall = (this.bottomHeight - this.smallFont.getHeight() - 4) * 3 / 4;
	}

	public final void paint(Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, this.width, this.height);
		graphics.setColor(0);
		graphics.drawArc(this.barGap + this.offsetX, this.barGap + this.offsetY, this.arcWidth, this.diameter, 0, 360);
		// Inner circle at half size, concentric with the outer one.
		graphics.drawArc(this.barGap + this.offsetX + this.arcWidth / 4, this.barGap + this.offsetY + this.diameter / 4, this.arcWidth / 2, this.diameter / 2, 0, 360);
		int drawnX = 0;
		int drawnY = 0;
		int remaining = this.barRadius;
		graphics.setColor(0);
		graphics.setFont(this.labelFont);
		boolean active;
		// Same condition that controls the commands.
		if (active = GameScreen.getModelC(this.owner).e_3() && GameScreen.getModelD(this.owner).a() == 2) {
			graphics.drawString(GameScreen.getModelE(this.owner).c_3(), this.halfWidth, this.height - this.bottomHeight - this.titleFont.getHeight() - this.labelFont.getHeight(), 33);
		} else {
			graphics.drawString(GameScreen.getSettingsAlt().getText((short)277), this.halfWidth, this.height - this.bottomHeight - this.titleFont.getHeight() - this.labelFont.getHeight(), 33);
		}

		if (active) {
			GameScreen.getTextA(this.owner).setLength(0);
			PositionFormatter.a().a(GameScreen.getModelF(this.owner).a_8, GameScreen.getTextB(this.owner));
			graphics.drawString(GameScreen.getTextC(this.owner).toString(), this.halfWidth, this.height - this.bottomHeight - this.titleFont.getHeight(), 33);
		} else {
			graphics.drawString(GameScreen.getSettingsLegacy().getText((short)278), this.halfWidth, this.height - this.bottomHeight - this.titleFont.getHeight(), 33);
		}

		// Centres the slots: 170 - 12*14 leaves 2, halved to 1, plus a 6px margin gives 7.
		int barX = 2 * this.barGap + (this.barsWidth - this.barRadius * this.barPitch) / 2;
		if (active) {
			graphics.setFont(this.titleFont);
			graphics.drawString(this.caption, this.halfWidth, this.height - this.bottomHeight, 33);
			graphics.drawRect(this.barGap, this.height - this.bottomHeight, this.barsWidth, this.bottomHeight - 1);
			graphics.setFont(this.smallFont);
			GameScreen.getModelG(this.owner).h();

			// Walks the items from h() until f_2() is false or all slots are used, so at most
			// barRadius items are drawn.
			do {
				if (!GameScreen.getModelH(this.owner).f_2()) {
					break;
				}

				// Distance from the centre scales with b_3()/90, reaching the outer edge at 90;
				// the angle c_2() is in degrees, 0 points up and 90 points right.
				int dotX = (int)(this.centerX + (this.arcWidth / 2 - this.dotSize / 2) * GameScreen.getModelI(this.owner).b_3() / 90 * Math.sin(Math.toRadians(GameScreen.getModelJ(this.owner).c_2()))) - this.dotSize / 2;
				int dotY = (int)(this.centerY - (this.arcWidth / 2 - this.dotSize / 2) * GameScreen.getModelK(this.owner).b_3() / 90 * Math.cos(Math.toRadians(GameScreen.getModelL(this.owner).c_2()))) - this.dotSize / 2;
				if (GameScreen.getModelM(this.owner).g_2()) {
					graphics.setColor(2660070);
				} else {
					graphics.setColor(12632256);
				}

				graphics.fillArc(dotX, dotY, this.dotSize, this.dotSize, 0, 360);
				graphics.setColor(0);
				graphics.drawArc(dotX, dotY, this.dotSize, this.dotSize, 0, 360);
				String label = String.valueOf(GameScreen.getModelN(this.owner).b_5);
				// The number label on a dot is drawn only on wide screens.
				if (this.width > 140) {
					graphics.drawString(label, dotX + this.dotSize / 2, dotY + 1, 17);
				}

				graphics.drawRect(barX, this.height - this.bottomHeight + 2, this.barWidth, this.barTall);
				// Fill height is d_2() percent of barTall, anchored at the bottom: 50 with barTall
				// 24 fills 12px.
				graphics.fillRect(barX, this.height - this.bottomHeight + (this.barTall - GameScreen.getModelO(this.owner).d_2() * this.barTall / 100 + 2), this.barWidth, GameScreen.getModelP(this.owner).d_2() * this.barTall / 100);
				if (GameScreen.getModelQ(this.owner).g_2()) {
					graphics.fillRect(barX, this.height - this.bottomHeight + 2 + this.barTall + 2, this.barWidth + 1, this.barShort + 1);
				} else {
					graphics.drawRect(barX, this.height - this.bottomHeight + 2 + this.barTall + 2, this.barWidth, this.barShort);
				}

				graphics.drawString(label, barX + 1 + this.barWidth / 2, this.height - 2, 33);
				barX += this.barPitch;
			} while(--remaining != 0);
		}

		// An unchanged count means no item was drawn, whether inactive or empty; the whole screen
		// is replaced by a wrapped message centred vertically.
		if (remaining == this.barRadius) {
			graphics.setColor(16777215);
			graphics.fillRect(0, 0, this.width, this.height);
			graphics.setColor(0);
			Font defaultFont = Font.getDefaultFont();
			String[] lines = UiManager.getInstance().wrapText(GameScreen.getSettingsOld().getText((short)188), this.width - 10, defaultFont);
			int lineHeight;
			int blockHeight = (lineHeight = defaultFont.getHeight()) * lines.length;
			int lineY = (this.height - blockHeight) / 2;
			graphics.setFont(defaultFont);

			for(int i = 0; i < lines.length; ++i) {
				graphics.drawString(lines[i], this.halfWidth, lineY, 17);
				lineY += lineHeight;
			}

		} else {
			// Unused slots get empty outlines.
			while(remaining-- != 0) {
				graphics.drawRect(barX, this.height - this.bottomHeight + 2, this.barWidth, this.barTall);
				graphics.drawRect(barX, this.height - this.bottomHeight + 2 + this.barTall + 2, this.barWidth, this.barShort);
				barX += this.barPitch;
			}

		}
	}

	public StatsScreen(GameScreen owner, StatsScreenArg unused) {
		this(owner);
	}
}
