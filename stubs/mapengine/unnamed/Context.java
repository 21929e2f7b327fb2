/*
 * Stand-in for the map engine and renderer: the context MapView hands to its overlay. It holds
 * nothing.
 */
package unnamed;

public final class Context {
    public Context() {
    }
}
