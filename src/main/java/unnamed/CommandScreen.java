/*
 * A screen whose content is drawn on the program's canvas, with the commands it shows. The
 * canvas passes it keys (handleKey, handleKeyRepeated for repeats) and the pointer
 * (handlePointerPressed, handlePointerDragged, handlePointerReleased).
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import wmmg.MIDletBoot;

public abstract class CommandScreen extends AppScreen {
    /** Set when the program draws the soft keys itself. */
    public SoftKeys softKeys;
    private final Vector commands = new Vector();

    public CommandScreen() {
        if (SoftKeys.isActive()) {
            softKeys = new SoftKeys();
        }
    }

    public void showScreen(Object arg) {
        CanvasScreen canvas = MIDletBoot.getCanvas();
        canvas.screen = this;
        refreshCommands();
        canvas.show();
    }

    public final void appendCommand(Command command) {
        if (!commands.contains(command)) {
            commands.addElement(command);
        }
    }

    public void refreshCommands() {
        MIDletBoot.getCanvas().setCommands(commands, softKeys);
    }

    public final int getMaxHeight() {
        return UiManager.getInstance().height - (softKeys != null ? SoftKeys.getHeight() : 0);
    }

    /** Height of a heading's area. */
    public final int getAreaHeight() {
        return MenuItem.boldFont.getHeight() + 6;
    }

    /** The phone's centre key, which fires like FIRE. */
    public static boolean isFireKey(int keyCode) {
        return keyCode == Canvas.KEY_NUM5;
    }

    public abstract void paint(Graphics graphics, int x, int y, int width, int height);

    public abstract boolean handleKey(int keyCode);

    public abstract boolean handleKeyRepeated(int keyCode);

    public abstract boolean handlePointerPressed(int x, int y);

    public abstract boolean handlePointerDragged(int x, int y);

    public abstract boolean handlePointerReleased(int x, int y);
}
