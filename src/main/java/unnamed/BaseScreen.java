/*
 * Abstract screen base that creates back, cancel, action, menu and help commands bound to itself,
 * and turns each chosen command into a call to its hook: onBack, onCancel, onAction, onMenu or
 * onHelp. Those hooks are declared outside this class. Cancel also drops the application's pending
 * route request and current route, and redraws the map route, before its hook runs.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public abstract class BaseScreen extends AppScreen implements CommandListener {
    public Command backCommand;
    public Command cancelCommand;
    public Command actionCommand;
    public Command menuCommand;
    public Command helpCommand;

    public String title;

    /**
     * The titled constructor runs the no-argument one first, so both kinds of screen get the same
     * commands.
     */
    public BaseScreen(String title) {
        this();
        this.title = title;
    }

    public BaseScreen() {
        this.backCommand = new ActionCommand(CommandLabels.BACK, this);
        this.cancelCommand = new ActionCommand(CommandLabels.CANCEL, this);
        this.actionCommand = new ActionCommand(texts.getText((short)15), Command.SCREEN, 2, this);
        this.menuCommand = new ActionCommand(CommandLabels.MENU, this);
        new ActionCommand(CommandLabels.OK, this);
        this.helpCommand = new ActionCommand(texts.getText((short)669), Command.SCREEN, 4, this);
    }

    /**
     * Commands are matched by identity against the fields, so any other command passes through
     * with no effect.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            this.onBack();
        } else if (command == this.cancelCommand) {
            // The route request is cancelled and the route cleared, on the map too, before
            // onCancel runs, so onCancel sees it cleared.
            application.cancelRouteRequest();
            application.currentRoute = null;
            application.routeRequestTime = -1L;
            application.mapController.showRoute();
            this.onCancel();
        } else if (command == this.actionCommand) {
            this.onAction();
        } else if (command == this.menuCommand) {
            this.onMenu();
        } else if (command == this.helpCommand) {
            this.onHelp();
        }
    }
}
