/* The type TextPainter extends; no member of it is called. */
package unnamed;

public interface Painter {
}
