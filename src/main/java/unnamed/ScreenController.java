/* Compiled for GameScreen (no place in the program): its base, holding the model, texts, text buffer and commands. */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public abstract class ScreenController implements CommandListener {
    public static Texts a_4 = AppScreen.texts;

    /** The model the screens read; set by whoever builds the screen. */
    public GpsStatus a_9;
    public final StringBuffer a_10 = new StringBuffer();

    public final Command e = new Command(CommandLabels.SELECT, Command.OK, 1);
    public final Command d = new Command(CommandLabels.BACK, Command.BACK, 1);
    public final Command a_12 = new Command(CommandLabels.OK, Command.OK, 1);
    public final Command b = new Command(CommandLabels.CANCEL, Command.CANCEL, 1);
    public final Command c = new Command(CommandLabels.HELP, Command.HELP, 1);

    public void commandAction(Command command, Displayable displayable) {
    }
}
