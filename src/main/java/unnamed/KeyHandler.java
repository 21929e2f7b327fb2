/* Compiled for GameScreen/StatsScreen (no place in the program): takes the key presses of a HeaderCanvas screen. */
package unnamed;

public interface KeyHandler {
    boolean handleKey(int key, int gameAction);
}
