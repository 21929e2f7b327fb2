/*
 * A command that, when CommandsHandler runs it, hands itself back to its listener (the screen).
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;

public final class ActionCommand extends CommandExecutor {
    private final CommandListener listener;

    public ActionCommand(String label, CommandListener listener) {
        this(label, Command.SCREEN, 1, listener);
    }

    public ActionCommand(String label, int type, int priority, CommandListener listener) {
        super(label, type, priority);
        this.listener = listener;
    }

    public void execute() {
        listener.commandAction(this, CanvasScreen.getCurrent());
    }
}
