/* The base of GameScreen, holding the model, texts, text buffer and commands. */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public abstract class ScreenController implements CommandListener {
    public static Texts texts = AppScreen.texts;

    /** The model the screens read; set by whoever builds the screen. */
    public GpsStatus status;
    public final StringBuffer textBuffer = new StringBuffer();

    public final Command selectCommand = new Command(CommandLabels.SELECT, Command.OK, 1);
    public final Command backCommand = new Command(CommandLabels.BACK, Command.BACK, 1);
    public final Command okCommand = new Command(CommandLabels.OK, Command.OK, 1);
    public final Command cancelCommand = new Command(CommandLabels.CANCEL, Command.CANCEL, 1);
    public final Command helpCommand = new Command(CommandLabels.HELP, Command.HELP, 1);

    public void commandAction(Command command, Displayable displayable) {
    }
}
