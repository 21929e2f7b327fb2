/* Compiled for LabelButton (no place in the program): repaints the td screen shown last. */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class tp {
    static Canvas shown;

    public static void e() {
        if (shown != null) {
            shown.repaint();
        }
    }
}
