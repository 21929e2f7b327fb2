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
    /** The form of the current step; each step gets a new one. */
    public Form form = new Form("");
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

    /** Starts the next step's form, on show in place of the last one unless the form has closed. */
    public void newForm(String title) {
        boolean shown = form.isShown() && navigator.getCurrentScreen() == this;
        form = new Form(title);
        form.setCommandListener(CommandsHandler.getInstance());
        if (shown) {
            MIDletBoot.getDisplay().setCurrent(form);
        }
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
            application.send(application.currentItem, entryType, channel, value, label);
            close();
        } catch (IOException e) {
            DialogFactory.getInstance().showAlert(Dialogs.texts.message, e.getMessage(), form);
        }
    }
}
