/* Compiled for LabelButton (no place in the program): repaints the HeaderCanvas screen shown last. */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class Repainter {
    static Canvas shown;

    public static void e() {
        if (shown != null) {
            shown.repaint();
        }
    }
}
