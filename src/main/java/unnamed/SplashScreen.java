/*
 * The loading screen: the splash image and the install's progress, or the message of a failed
 * install with a Quit command.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import wmmg.MIDletBoot;

public final class SplashScreen extends LoadingScreen {
    public final Form form = new Form(texts.getText((short) 12));
    private final StringItem progress = new StringItem(null, "");
    private final Command quitCommand = new ActionCommand(texts.getText((short) 13), this);
    public String message;

    public SplashScreen(MIDletBoot boot) {
        super(boot);
        try {
            form.append(new ImageItem(null, Image.createImage("/" + splashImage), Item.LAYOUT_CENTER, null));
        } catch (IOException e) {
            // no splash image: the progress alone
        }
        form.append(progress);
        form.setCommandListener(CommandsHandler.getInstance());
    }

    public void showScreen(Object arg) {
        MIDletBoot.getDisplay().setCurrent(form);
    }

    public void onComplete() {
        synchronized (progressText) {
            progress.setText(progressText.toString());
        }
    }

    /** Shows the message with Quit; fullscreen, it takes the splash's place. */
    public void showMessage(String text, boolean fullscreen) {
        message = text;
        if (fullscreen) {
            form.deleteAll();
        }
        form.append(new StringItem(null, text));
        form.addCommand(quitCommand);
        showScreen(null);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == quitCommand) {
            quit();
        } else {
            super.commandAction(command, displayable);
        }
    }
}
