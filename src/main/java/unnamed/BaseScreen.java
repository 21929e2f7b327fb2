package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Creates the shared commands; commandAction matches them by identity, and any other command does
 * nothing.
 */
public abstract class BaseScreen extends b implements CommandListener {
    public Command backCommand;
    public Command cancelCommand;
    public Command actionCommand;
    public Command menuCommand;
    public Command helpCommand;

    public BaseScreen() {
        this.backCommand = new js(it.h, this);
        this.cancelCommand = new js(it.b, this);
        this.actionCommand = new js(a_4.a((short)15), 1, 2, this);
        this.menuCommand = new js(it.v, this);
        new js(it.i, this);
        this.helpCommand = new js(a_4.a((short)669), 1, 4, this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            this.a_5();
        } else if (command == this.cancelCommand) {
            // State on a is reset before b_2() runs, so b_2 sees it cleared.
            a.d();
            a.e_5 = null;
            a.a_35 = -1L;
            this.b_2();
        } else if (command == this.actionCommand) {
            this.d();
        } else if (command == this.menuCommand) {
            this.m();
        } else if (command == this.helpCommand) {
            this.g();
        }
    }
}
