/*
 * A unit of work that CommandsHandler or the EventDispatcher runs on the display thread.
 */
package unnamed;

public interface Task {
    void execute();
}
