/*
 * Queues CommandExecutor commands and Task objects in one Vector and asks the MIDlet's Display to
 * call run serially once per queued item. Items therefore execute one at a time, in arrival order,
 * on the display thread. init must supply the MIDlet before anything is queued.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Queues commands and tasks and runs them one by one, first in first out, on the display
 * thread.
 *
 * After initialising the components which this class depends on, it functions as a singleton.
 */
public final class CommandsHandler implements CommandListener, ItemCommandHandler, Runnable {

  private static final CommandsHandler instance = new CommandsHandler();

  private MIDlet midlet;

  private Navigator navigator;

  private Vector pending;

  private CommandsHandler() {
    this.pending = new Vector();
  }

  public static final CommandsHandler getInstance() {
    return instance;
  }

  public final void init(final MIDlet midlet, final Navigator navigator) {
    this.midlet = midlet;
    this.navigator = navigator;
  }

  public final void commandAction(final Command command, Displayable d) {
    enqueue(command);
  }

  public final void enqueueWith(final Command command, final ScreenItem action) {
    // The screen item is ignored; only the command is queued.
    enqueue(command);
  }

  public final void enqueue(final Command command) {

    if (midlet == null) {
      throw new IllegalStateException("CommandsHandler not initialized!");
    }

    // Any other command type is rejected with an exception and never queued.
    if (command instanceof CommandExecutor) {
      pending.addElement(command);
      Display.getDisplay(midlet).callSerially(this);
    } else {
      throw new IllegalArgumentException(
          "executor(Command) Command not type of CommandExecutor: "
              + command);
    }
  }

  public final void enqueueTask(final Task work) {

    if (midlet != null) {
      pending.addElement(work);
      Display.getDisplay(midlet).callSerially(this);
    } else {
      throw new IllegalStateException("CommandsHandler not initialized!");
    }
  }

  public final void run() {
    try {
      if (pending.size() > 0) {

        // Each run handles only the head item, and the one callSerially per enqueue supplies one
        // run per item. execute runs while holding the Vector's own monitor, which addElement also
        // uses, so enqueue calls from other threads wait until execute returns.
        synchronized (pending) {
          Task runnable =
              (Task) pending.firstElement();

          if (runnable instanceof CommandExecutor) {

            AppScreen currentForm = null;
            if (navigator != null) {
              currentForm = navigator.getCurrentScreen();
            }

            CanvasScreen current = CanvasScreen.getCurrent();
            // Before a command runs, the menu's current item is fetched and the result discarded,
            // or a ListCanvas has its selection set to its own current value.
            if (currentForm != null && currentForm instanceof MenuScreen) {
              final Menu menu;
              if ((menu = ((MenuScreen) currentForm).menu) != null) {
                menu.getItem(menu.currentIndex);
              }
            } else if (current instanceof ListCanvas) {
              final ListCanvas list;
              if ((list = (ListCanvas) current) != null) {
                list.setSelectedIndex(list.getSelectedIndex());
              }
            }
          }

          // The item leaves the queue before execute, so a failing item is not retried by later
          // runs.
          pending.removeElementAt(0);
          runnable.execute();
        }
      }
    } catch (Throwable e) {
      // Any error is printed and swallowed, so the display thread keeps serving later items.
      System.out.println("CommandsHandler.run() Error! " + e);
      e.printStackTrace();
    }
  }
}
