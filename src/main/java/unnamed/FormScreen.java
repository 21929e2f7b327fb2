/*
 * A screen shown as a Form; its commands go through CommandsHandler to the handlers below.
 */
package unnamed;

import javax.microedition.lcdui.Form;

import wmmg.MIDletBoot;

public abstract class FormScreen extends AppScreen {
    public final Form form = new Form("");

    public FormScreen() {
        form.setCommandListener(CommandsHandler.getInstance());
    }

    public void showScreen(Object arg) {
        MIDletBoot.getDisplay().setCurrent(form);
    }

    public void onOk() {
    }

    public void onSelect() {
    }

    public void onExit() {
        application.boot.exit();
    }
}
