/*
 * In-memory cache that keeps four byte buffers and an index to the current one. advance() moves to
 * the next slot and gives it a fresh buffer, while read() copies bytes from any slot. allocate()
 * creates the buffers and release() drops them.
 */
package unnamed;

/**
 * Ring of four buffers, each bufferSize bytes long, selected by current.
 */
public final class MemoryCache extends CacheBase {
    private byte[][] buffers;
    private byte current;

    public MemoryCache() {
        super("MemCache", 32768, false);
    }

    public final int allocate() {
        // If an Exception is thrown partway through, it is printed and the remaining slots stay
        // null; the result is 0 in every case.
        this.buffers = new byte[4][];
        int i = 0;

        try {
            for (; i < 4; ++i) {
                this.buffers[i] = new byte[this.bufferSize];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.current = 0;
        return 0;
    }

    public final byte getCurrent() {
        return this.current;
    }

    public final int currentLength() {
        return this.buffers[this.current].length;
    }

    public final void advance() {
        // The index wraps from 3 back to 0, so the buffer set four advances earlier is replaced.
        this.current = (byte)((this.current + 1) % 4);
        this.buffers[this.current] = new byte[this.bufferSize];
    }

    public final void setCurrent(byte[] data, boolean flag) {
        this.buffers[this.current] = data;
    }

    /**
     * A copy outside the slot's bounds yields null rather than an exception.
     */
    public final byte[] read(byte slot, int offset, int length) {
        byte[] result = new byte[length];

        try {
            System.arraycopy(this.buffers[slot], offset, result, 0, length);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public final byte[] getBytes() {
        return null;
    }

    public final void write(byte[] data) {
    }

    public final void close() {
    }

    public final void release() {
        try {
            this.buffers = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
