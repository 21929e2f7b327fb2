/*
 * Takes a command chosen on a screen item.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public interface ItemCommandHandler {
    void enqueueWith(Command command, ScreenItem item);
}
