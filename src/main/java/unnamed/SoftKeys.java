/*
 * Soft-key labels the program draws itself (the Nav-Soft-Keys switch): the left key runs the
 * screen's first command, the right key its second.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SoftKeys {
    public static final int LEFT = -6;
    public static final int RIGHT = -7;

    private Vector commands = new Vector();

    public static boolean isActive() {
        return Features.softKeys();
    }

    public static int getHeight() {
        return MenuItem.smallBoldFont.getHeight() + 4;
    }

    public void setCommands(Vector commands) {
        this.commands = commands;
    }

    private Command command(int index) {
        return index >= 0 && index < commands.size() ? (Command) commands.elementAt(index) : null;
    }

    /** Runs the command of a soft key; false for any other key. */
    public boolean keyPressed(int keyCode) {
        Command command = command(keyCode == LEFT ? 0 : (keyCode == RIGHT ? 1 : -1));
        if (command != null) {
            CommandsHandler.getInstance().enqueue(command);
        }
        return command != null;
    }

    public void paint(Graphics g, int width, int height) {
        int top = height - getHeight();
        g.setColor(Theme.getItemBorderColor());
        g.fillRect(0, top, width, getHeight());
        g.setColor(Theme.getSelectedTextColor());
        g.setFont(MenuItem.smallBoldFont);
        if (command(0) != null) {
            g.drawString(command(0).getLabel(), 2, top + 2, Graphics.TOP | Graphics.LEFT);
        }
        if (command(1) != null) {
            g.drawString(command(1).getLabel(), width - 2, top + 2, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
