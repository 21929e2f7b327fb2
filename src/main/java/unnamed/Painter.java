/* Compiled for TextPainter (no place in the program): the type it extends; no member of it is called. */
package unnamed;

public interface Painter {
}
