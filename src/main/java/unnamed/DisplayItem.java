/*
 * Base for drawable items holding position, size, colours, font, border and alignment, with
 * painting and event handling left to subclasses. Colours, font and border start from the Style
 * given at construction, and setStyle can override them later. hide clears visibility and geometry
 * through reset and then hides the style, but only for an item still marked visible.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class DisplayItem {
	
	public int left = 0;
	public int top = 0;
	
	public int width = 0;
	public int height = 0;
	
	public int backColour = 0;
	public int textColour = 0xffffff;
	public int borderWidth = 0;
	
	public Font font;
	
	public int alignment = 0;
	
	public final Style style;
	
	public boolean visible;

	public DisplayItem(Style style) {
		// inherit the colours, font and border from the style
		if (style != null) {
			this.backColour = style.backColour;
			this.textColour = style.textColour;
			this.font = style.font;
			this.borderWidth = style.borderWidth;

		}
		this.style = style;
	}

	public abstract void paint(Graphics g);

	public abstract void handleEvent(InputEvent e);
	
	public final int getHeight() {
		return this.height;
	}
	
	public int getWidth() {
		return this.width;
	}

	public int getLayoutHeight() {
		return this.height;
	}
	
	public void setStyle(int backColour, int textColour, int borderWidth) {
		this.backColour = backColour;
		this.textColour = textColour;
		this.borderWidth = borderWidth;
	}
	
	public void reset() {
		this.visible = false;
		this.left = 0;
		this.top = 0;
		this.width = 0;
		this.height = 0;
	}
	
	public void hide() {
		if (this.visible) {
			reset();
			if (this.style != null) {
				this.style.hide();
			}
		}
	}

}
