/*
 * A Command that CommandsHandler queues and runs as a Task on the display thread.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public abstract class CommandExecutor extends Command implements Task {
    public CommandExecutor(String label, int type, int priority) {
        super(label, type, priority);
    }
}
