/*
 * Pairs an index with a value; the one-argument constructor leaves value -1 and unresolved until
 * resolve, and the two-argument one starts resolved.
 */
package unnamed;

public final class RequestSlot {
    public int index;
    public int value;
    public boolean resolved;

    public RequestSlot(int index) {
        this.index = index;
        this.value = -1;
        this.resolved = false;
    }

    public RequestSlot(int index, int value) {
        this.index = index;
        this.value = value;
        this.resolved = true;
    }

    public final synchronized void resolve() {
        this.resolved = true;
    }
}
