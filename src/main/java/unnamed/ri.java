/* Compiled for GameScreen/StatsScreen (no place in the program): takes the key presses of a td screen. */
package unnamed;

public interface ri {
    boolean handleKey(int key, int gameAction);
}
