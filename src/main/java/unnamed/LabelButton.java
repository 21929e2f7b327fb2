/*
 * Bold label with an optional icon on the left, drawn over a two-band background.
 * UiManager.fitText fits the text to the button width, and the text is fitted again whenever that
 * width changes. A width of 0 means the screen width, which getWidth looks up and caches on first
 * use.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LabelButton {
	public String rawText;
	public String wrappedText;
	public Image icon;
	public int x;
	public int y;
	private int maxWidth;
	private int textColor;
	public static final Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	public LabelButton(String text, Image icon) {
		setContent(text, icon);
	}

	public LabelButton(String text) {
		this(text, null);
	}

	/**
	 * Every call resets the text colour to white; with invalidate true the shown screen is
	 * repainted.
	 */
	public final void setContent(String text, Image icon, boolean invalidate) {
		this.rawText = text;
		this.icon = icon;
		this.textColor = 0xFFFFFF;
		this.wrappedText = UiManager.getInstance().fitText(text, this.getWidth(), labelFont);
		if (invalidate) {
			Repainter.repaintShown();
		}

	}

	public final void setContent(String text, Image icon) {
		this.setContent(text, icon, true);
	}

	public static boolean isEnabled() {
		return false;
	}

	public void paint(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();
		// The background is drawn in two bands: the lower one is ButtonStyle.lowerBandHeight high and
		// its two colour arguments are swapped.
		int upperHeight = h - ButtonStyle.lowerBandHeight;
		UiManager.getInstance().fillBands(g, this.x, this.y, w, upperHeight, ButtonStyle.getLight(), ButtonStyle.getDark());
		UiManager.getInstance().fillBands(g, this.x, this.y + upperHeight, w, ButtonStyle.lowerBandHeight, ButtonStyle.getDark(), ButtonStyle.getLight());
		int ix = this.icon != null ? this.icon.getWidth() : 0;
		// Text is centred in the space right of the icon, inside 2-pixel margins: a width of 100
		// with a 20-pixel icon gives x + 2 + 20 + 38 = x + 60.
		int x2 = this.x + 2 + ix + (w - 2 - ix - 2) / 2;
		g.setColor(this.textColor);
		g.setFont(labelFont);
		if (this.wrappedText != null) {
			g.drawString(this.wrappedText, x2, this.y + 2, Graphics.HCENTER | Graphics.TOP);
		}

		if (this.icon != null) {
			g.drawImage(this.icon, this.x + 2, this.y + 2, Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * Height is the taller of the icon and the font, plus 2 above and 5 below; a 16-pixel font and
	 * no icon give 23.
	 */
	public final int getHeight() {
		int height = 0;
		if (this.icon != null && this.icon.getHeight() > labelFont.getHeight()) {
			height += 2 + this.icon.getHeight() + 5;
		} else {
			height += 2 + labelFont.getHeight() + 5;
		}

		return height;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The text is refitted only when the width changes; passing 0 makes getWidth fall back to the
	 * screen width on its next call.
	 */
	public final void setMaxWidth(int w) {
		if (w != this.maxWidth) {
			this.wrappedText = UiManager.getInstance().fitText(this.rawText, w, labelFont);
		}

		this.maxWidth = w;
	}

	public final int getWidth() {
		int w = this.maxWidth;
		// A maxWidth of 0 means unset: the screen width from UiManager is used and cached.
		if (this.maxWidth == 0) {
			w = UiManager.getInstance().width;
			this.wrappedText = UiManager.getInstance().fitText(this.rawText, w, labelFont);
			this.maxWidth = w;
		}

		return w;
	}
}
