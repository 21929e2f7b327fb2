/*
 * A Canvas the program draws on. MIDletBoot's one instance shows the current CommandScreen and
 * passes it keys and pointer events; getCurrent is the CanvasScreen on show.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import wmmg.MIDletBoot;

public class CanvasScreen extends Canvas {
    /**
     * Set by both show and showNotify, so it follows the canvas the display really shows, even
     * when it was put there some other way.
     */
    private static CanvasScreen current;

    public CommandScreen screen;
    private final Vector shownCommands = new Vector();

    public CanvasScreen() {
        setCommandListener(CommandsHandler.getInstance());
    }

    public static CanvasScreen getCurrent() {
        return current;
    }

    /**
     * getGameAction throws for a key code that is not valid; 0 is then returned, which matches no
     * game action constant.
     */
    public static int toGameAction(int keyCode) {
        try {
            return MIDletBoot.getCanvas().getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public final void show() {
        // Set before setCurrent so that getCurrent is already right when the display switches
        // over.
        current = this;
        MIDletBoot.getDisplay().setCurrent(this);
        repaint();
    }

    protected void showNotify() {
        current = this;
        // The size is passed on each time the canvas is shown, since full-screen mode can change
        // the canvas size.
        UiManager.getInstance().setSize(getWidth(), getHeight());
    }

    protected void sizeChanged(int w, int h) {
        UiManager.getInstance().setSize(w, h);
    }

    /**
     * Puts these commands on the canvas, or on the soft keys when the program draws them: then the
     * canvas is full screen, so the phone's soft keys reach keyPressed.
     */
    public final void setCommands(Vector commands, SoftKeys softKeys) {
        // Only the commands this canvas added itself, tracked in shownCommands, are removed, and
        // the tracking list is then emptied.
        setFullScreenMode(softKeys != null);
        for (int i = 0; i < shownCommands.size(); i++) {
            removeCommand((Command) shownCommands.elementAt(i));
        }
        shownCommands.removeAllElements();
        // When the program draws the soft keys, the commands go to them alone and none are added
        // to the canvas.
        if (softKeys != null) {
            softKeys.setCommands(commands);
            return;
        }
        for (int i = 0; i < commands.size(); i++) {
            addCommand((Command) commands.elementAt(i));
            shownCommands.addElement(commands.elementAt(i));
        }
    }

    protected void paint(Graphics g) {
        g.setColor(Theme.getBackgroundColor());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (screen != null) {
            // The screen is given its height from getMaxHeight, which leaves room for the soft
            // keys; the soft keys then paint on top of the full canvas.
            screen.paint(g, 0, 0, getWidth(), screen.getMaxHeight());
            if (screen.softKeys != null) {
                screen.softKeys.paint(g, getWidth(), getHeight());
            }
        }
    }

    protected void keyPressed(int keyCode) {
        // The soft keys get the key first, and the screen sees it only if they do not take it.
        // Repeated keys and pointer events go straight to the screen.
        if (screen != null && (screen.softKeys == null || !screen.softKeys.keyPressed(keyCode))) {
            screen.handleKey(keyCode);
        }
        // The canvas repaints after every event, whether or not anything handled it.
        repaint();
    }

    protected void keyRepeated(int keyCode) {
        if (screen != null) {
            screen.handleKeyRepeated(keyCode);
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        if (screen != null) {
            screen.handlePointerPressed(x, y);
        }
        repaint();
    }

    protected void pointerDragged(int x, int y) {
        if (screen != null) {
            screen.handlePointerDragged(x, y);
        }
        repaint();
    }

    protected void pointerReleased(int x, int y) {
        if (screen != null) {
            screen.handlePointerReleased(x, y);
        }
        repaint();
    }
}
