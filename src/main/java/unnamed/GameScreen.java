/*
 * GPS status controller that shows one of two screens, each built the first time it is needed: a
 * header canvas with a text row while the status reports disconnected, and a StatsScreen
 * otherwise. update() keeps the OK, Cancel and Help commands on that StatsScreen in step with the
 * status, then refreshes it. The status, the commands and the text buffer are inherited fields,
 * and StatsScreen reaches them through the static accessors. StatsScreen's constructor sets
 * commandsAdded when it adds those commands itself, so update() does not add them a second time.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

public final class GameScreen extends ScreenController implements KeyHandler {

    /**
     * Null until show() runs while connected; update() does nothing until then.
     */
    private StatsScreen detailScreen;
    private HeaderCanvas mainScreen;
    private ListRow menuList;
    private boolean commandsAdded;

    public final void show(Display display) {
        // status.isDisconnected() chooses the screen; each one is built on first use and reused
        // afterwards.
        if (this.status.isDisconnected()) {
            if (this.mainScreen == null) {
                this.mainScreen = new HeaderCanvas(new LabelButton(texts.getText((short)179)), ScreenColors.BACKGROUND);
                this.menuList = new ListRow(null, texts.getText((short)190), ScreenColors.TEXT);
                this.mainScreen.setItem(this.menuList);
                this.mainScreen.add(this.selectCommand);
                this.mainScreen.add(this.backCommand);
            }

            this.mainScreen.show(display);
        } else {
            if (this.detailScreen == null) {
                this.detailScreen = new StatsScreen(this, null);
                // Routes this screen's key events to handleKey below.
                this.detailScreen.keyHandler = this;
            }

            this.detailScreen.show(display);
        }
    }

    /**
     * Only Fire is consumed and reported with true; every other key returns false.
     */
    public final boolean handleKey(int key, int gameAction) {
        // Fire is handled as if the OK command were chosen.
        if (gameAction == Canvas.FIRE) {
            this.commandAction(this.okCommand, null);
            return true;
        } else {
            return false;
        }
    }

    public final void update() {
        if (this.detailScreen == null) {
            return;
        }

        // The OK, Cancel and Help commands are present only while the status is recent and connected
        // (state 2); commandsAdded stops them being added or removed twice, and commandsChanged() runs
        // after each change.
        if (this.status.isRecent() && this.status.getState() == 2) {
            if (!this.commandsAdded) {
                this.detailScreen.add(this.okCommand);
                this.detailScreen.add(this.cancelCommand);
                this.detailScreen.add(this.helpCommand);
                this.detailScreen.commandsChanged();
                this.commandsAdded = true;
            }
        } else if (this.commandsAdded) {
            this.detailScreen.remove(this.okCommand);
            this.detailScreen.remove(this.cancelCommand);
            this.detailScreen.remove(this.helpCommand);
            this.detailScreen.commandsChanged();
            this.commandsAdded = false;
        }

        // The refresh runs on every update once the screen exists, whether or not the commands
        // changed.
        this.detailScreen.refresh();
    }

    /**
     * These static accessors give StatsScreen access to fields.
     */
    public static Texts getTexts() {
        return texts;
    }

    public static Command getBackCommand(GameScreen screen) {
        return screen.backCommand;
    }

    public static GpsStatus getStatus(GameScreen screen) {
        return screen.status;
    }

    public static Command getOkCommand(GameScreen screen) {
        return screen.okCommand;
    }

    public static Command getCancelCommand(GameScreen screen) {
        return screen.cancelCommand;
    }

    public static Command getHelpCommand(GameScreen screen) {
        return screen.helpCommand;
    }

    /**
     * Returns the value just stored, as a Java assignment expression does.
     */
    public static boolean setCommandsAdded(GameScreen screen, boolean value) {
        return screen.commandsAdded = value;
    }

    public static StringBuffer getTextBuffer(GameScreen screen) {
        return screen.textBuffer;
    }
}
