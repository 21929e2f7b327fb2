/*
 * Stand-in for the map engine and renderer: the tile listener's animator. The stand-in animates
 * nothing.
 */
package unnamed;

public final class Animator {
}
