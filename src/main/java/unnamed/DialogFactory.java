/*
 * Builds alerts whose close command runs a task through CommandsHandler.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import wmmg.MIDletBoot;

public final class DialogFactory {
    private static final DialogFactory instance = new DialogFactory();

    public static DialogFactory getInstance() {
        return instance;
    }

    /**
     * The alert is always of the ERROR type and has no image. When modal is false it keeps the
     * display's default timeout.
     */
    public Alert createAlert(String title, String text, final Task task, boolean modal) {
        Alert alert = new Alert(title, text, null, AlertType.ERROR);
        if (modal) {
            alert.setTimeout(Alert.FOREVER);
        }
        // The label is read from Dialogs.texts when the alert is built, so a later setTexts only
        // affects alerts built after it.
        alert.addCommand(new CommandExecutor(Dialogs.texts.close, Command.OK, 1) {
            public void execute() {
                task.execute();
            }
        });
        // With a listener set, the alert no longer closes on its own when the command is chosen,
        // so the task must change what the display shows.
        alert.setCommandListener(CommandsHandler.getInstance());
        return alert;
    }

    /** Shows a modal alert whose close command returns to the given screen. */
    public void showAlert(String title, String text, final Displayable back) {
        // The task puts the given screen back on the display once the close command is chosen.
        MIDletBoot.getDisplay().setCurrent(createAlert(title, text, new Task() {
            public void execute() {
                MIDletBoot.getDisplay().setCurrent(back);
            }
        }, true));
    }
}
