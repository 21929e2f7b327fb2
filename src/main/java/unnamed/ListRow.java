/* One list row of icon and text. */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListRow {
    private final Image icon;
    private final String text;
    private final int color;

    public ListRow(Image icon, String text, int color) {
        this.icon = icon;
        this.text = text;
        this.color = color;
    }

    /**
     * With an icon, the text starts 2 px right of it and shares its top edge; the color applies to
     * the text only.
     */
    final void paint(Graphics g, int x, int y) {
        if (icon != null) {
            g.drawImage(icon, x, y, Graphics.TOP | Graphics.LEFT);
            x += icon.getWidth() + 2;
        }
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
