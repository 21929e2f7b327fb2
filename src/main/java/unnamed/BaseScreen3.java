/*
 * Creates OK, select, back, help and exit commands with this screen as their listener.
 * commandAction maps each of them to its handler method by reference identity. Any other command
 * reaching commandAction does nothing here.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Base abstract class which dispatches the standard commands to their handlers
 */
public abstract class BaseScreen3 extends FormScreen implements CommandListener {

  public Command backCommand = new ActionCommand(CommandLabels.BACK, this);

  public Command helpCommand = new ActionCommand(CommandLabels.HELP, this);

  public Command exitCommand = new ActionCommand(CommandLabels.EXIT, this);

  public Command okCommand = new ActionCommand(CommandLabels.OK, this);

  /**
   * The select label comes from text 138 rather than from CommandLabels.
   */
  public Command selectCommand = new ActionCommand(BaseScreen3.texts.getText(
      (short) 138
  ), Command.SCREEN, 1, this);

  public void commandAction(Command command, Displayable displayable) {

    if (command == okCommand) {
      onOk();
      return;
    }

    if (command == selectCommand) {
      onSelect();
      return;
    }

    if (command == backCommand) {
      onBack();
      return;
    }

    if (command == helpCommand) {
      onHelp();
      return;
    }

    if (command == exitCommand) {

      onExit();
    }

  }
}
