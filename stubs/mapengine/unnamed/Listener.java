/*
 * Stand-in for the map engine and renderer: the view listener MapView passes to the viewport.
 */
package unnamed;

public interface Listener {
}
