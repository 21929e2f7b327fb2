/*
 * Builds alerts whose close command runs a task through CommandsHandler.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

public final class DialogFactory {
    private static final DialogFactory instance = new DialogFactory();

    public static DialogFactory getInstance() {
        return instance;
    }

    public Alert createAlert(String title, String text, final Task task, boolean modal) {
        Alert alert = new Alert(title, text, null, AlertType.ERROR);
        if (modal) {
            alert.setTimeout(Alert.FOREVER);
        }
        alert.addCommand(new CommandExecutor(Dialogs.texts.close, Command.OK, 1) {
            public void execute() {
                task.execute();
            }
        });
        alert.setCommandListener(CommandsHandler.getInstance());
        return alert;
    }
}
