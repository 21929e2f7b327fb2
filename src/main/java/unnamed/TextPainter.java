/*
 * Painter that can also draw a string at a given position, given begY and endY values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Interface for components that render text directly onto a graphics context.

public interface TextPainter extends Painter {
    public void drawText(Graphics g, String text, int pos_x, int pos_y, int begY, int endY);
}
