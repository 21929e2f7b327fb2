/* Takes the key presses of a HeaderCanvas screen. */
package unnamed;

public interface KeyHandler {
    boolean handleKey(int key, int gameAction);
}
