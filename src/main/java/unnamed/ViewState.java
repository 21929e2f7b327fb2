/*
 * The state container MapView creates and gives to its viewport; it holds nothing of its own.
 */
package unnamed;

public final class ViewState implements ViewProperties {
}
