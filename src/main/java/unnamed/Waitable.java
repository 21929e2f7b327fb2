/* Compiled for YieldingTask (no place in the program): the type it implements; no member of it is called. */
package unnamed;

public interface Waitable {
}
