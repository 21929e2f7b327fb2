/*
 * Sends a place to a contact (id 24), one step at a time: what to send, the channel, contact or
 * typed address, the contact, the contact's address when it has several, a label, and the end.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

import wmmg.MIDletBoot;

/**
 * Builds a fresh form for each step in onStepChanged, holding a ChoiceGroup, a TextField or a
 * message, plus next and back commands. The read methods give the step's input from whichever
 * control the current step created. Showing the screen restarts the flow only when the
 * application's pending action is 5; otherwise the form left from before is shown again.
 */
public final class SendWizard extends StepForm {
    /** Entry types by their row in the first step. */
    private static final int[] TYPES = {1, 2, 3, 4};

    private ChoiceGroup choices;
    private TextField entry;
    /**
     * The address typed at step 5, kept across steps so coming back refills the field; "" until
     * something is typed.
     */
    private String typed = "";

    public void showScreen(Object arg) {
        // The pending action is cleared here, so a later showing without a new request keeps the
        // current step.
        if (application.pendingAction == 5) {
            application.pendingAction = 0;
            step = 0;
            channel = 0;
            value = null;
            label = null;
            typed = "";
            finishWithoutLabel = true;
            history.removeAllElements();
            contacts = loadContacts();
            onStepChanged();
        }
        MIDletBoot.getDisplay().setCurrent(form);
    }

    private static Contact[] loadContacts() {
        Vector found = new Vector();
        try {
            ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
            for (Enumeration e = list.items(); e.hasMoreElements();) {
                found.addElement(e.nextElement());
            }
            list.close();
        } catch (Throwable e) {
            System.out.println("no contacts: " + e);
        }
        Contact[] result = new Contact[found.size()];
        found.copyInto(result);
        return result;
    }

    private void choose(short titleId, String[] options) {
        choices = new ChoiceGroup(texts.getText(titleId), Choice.EXCLUSIVE, options, null);
        form.append(choices);
    }

    private static String[] labels(int first, int count) {
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = texts.getText((short) (first + i));
        }
        return result;
    }

    public void onStepChanged() {
        choices = null;
        entry = null;
        // The title counts steps from one, so step 0 shows "(1)".
        newForm(texts.getText((short) 50) + " (" + (step + 1) + ")");
        switch (step) {
        case 0:
            choose((short) 51, labels(60, TYPES.length));
            break;
        case 1:
            choose((short) 52, labels(65, 3));
            break;
        case 2:
            form.append(new StringItem(null, texts.getText((short) 53)));
            break;
        case 3:
            choose((short) 54, labels(68, 2));
            break;
        case 4:
            String[] names = new String[contacts.length];
            for (int i = 0; i < contacts.length; i++) {
                names[i] = contacts[i].getString(Contact.FORMATTED_NAME, 0);
            }
            // With no contacts no choice list is made, so choices stays null and selectedIndex
            // gives 0.
            if (names.length > 0) {
                choose((short) 55, names);
            } else {
                form.append(new StringItem(null, texts.getText((short) 56)));
            }
            break;
        case 5:
            // Channel 1 asks for an e-mail address, any other channel for a phone number; the
            // field starts with the text typed last.
            entry = new TextField(texts.getText((short) (channel == 1 ? 57 : 58)), typed, 64,
                    channel == 1 ? TextField.EMAILADDR : TextField.PHONENUMBER);
            form.append(entry);
            break;
        case 6:
            String[] values = new String[selectedContact.countValues(field)];
            for (int i = 0; i < values.length; i++) {
                values[i] = selectedContact.getString(field, i);
            }
            choose((short) 59, values);
            break;
        case 7:
            choose((short) 71, labels(72, 3));
            break;
        default:
            // Every step past 7 shows the summary: the current item's name, the chosen value, and
            // the label in brackets when one was set.
            form.append(new StringItem(null, application.currentItem.getName() + " -> " + value
                    + (label != null ? " (" + label + ")" : "")));
            break;
        }
        form.addCommand(nextCommand);
        form.addCommand(backCommand);
    }

    public int selectedIndex() {
        // Steps without a choice list, such as a text entry or a message, count as the first row.
        return choices != null ? choices.getSelectedIndex() : 0;
    }

    public int readEntryType(int index) {
        return TYPES[index];
    }

    public String readLabel(int index) {
        return choices.getString(index);
    }

    public void prepare() {
        if (entry != null) {
            // Must run while the entry step's field still exists, since onStepChanged sets entry
            // to null; steps without an entry leave typed as it was.
            typed = entry.getString().trim();
        }
    }

    public String readText() {
        return typed;
    }

    public String readDetail() {
        return typed;
    }
}
