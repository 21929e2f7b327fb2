/*
 * An item of a screen that a command can be chosen on.
 */
package unnamed;

public interface ScreenItem {
}
