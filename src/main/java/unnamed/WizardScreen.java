/*
 * The state of a form that goes step by step (StepForm): what has been chosen so far, the
 * contacts to choose from, and how the form ends.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.pim.Contact;

import wmmg.MIDletBoot;

public abstract class WizardScreen extends AppScreen {
    public final Form form = new Form("");
    public int step;
    public int entryType;
    public int channel;
    public String value;
    public String label;
    public int field;
    public Contact[] contacts;
    public Contact selectedContact;
    public boolean finishWithoutLabel = true;
    public Session session = Session.getInstance();

    public WizardScreen() {
        form.setCommandListener(CommandsHandler.getInstance());
    }

    public void showDialog(Alert alert) {
        MIDletBoot.getDisplay().setCurrent(alert, form);
    }

    public void close() {
        navigator.back();
    }

    /** Sends the pending item to the chosen address, then closes the form. */
    public void finish() {
        try {
            application.send(application.currentItem, channel, value, label);
            close();
        } catch (IOException e) {
            DialogFactory.getInstance().showAlert(Dialogs.texts.message, e.getMessage(), form);
        }
    }
}
