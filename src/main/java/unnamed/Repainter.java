/* Repaints the HeaderCanvas screen shown last. */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class Repainter {
    static Canvas shown;

    public static void repaintShown() {
        if (shown != null) {
            shown.repaint();
        }
    }
}
