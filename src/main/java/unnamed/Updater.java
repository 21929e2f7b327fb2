/*
 * The periodic refresh: repaints the screen on show so that what the GPS receiver and the map
 * have changed comes into view.
 */
package unnamed;

import java.util.TimerTask;

public final class Updater extends TimerTask {
    public static Updater create() {
        return new Updater();
    }

    public void run() {
        CanvasScreen current = CanvasScreen.getCurrent();
        if (current != null && current.isShown()) {
            current.repaint();
        }
    }
}
