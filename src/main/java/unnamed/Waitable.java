/* The type YieldingTask implements; no member of it is called. */
package unnamed;

public interface Waitable {
}
