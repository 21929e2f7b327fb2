/*
 * The view's state as MapView hands it out. The map engine keeps centre, scale and angle itself,
 * so nothing is read through this type.
 */
package unnamed;

public interface ViewProperties {
}
