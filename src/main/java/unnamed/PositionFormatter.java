/* Writes a receiver's position as text. */
package unnamed;

/**
 * A single shared instance appends the receiver's own position text to the caller's buffer.
 */
public final class PositionFormatter {
    private static final PositionFormatter instance = new PositionFormatter();

    public static PositionFormatter getInstance() {
        return instance;
    }

    public void format(GpsReceiver receiver, StringBuffer out) {
        out.append(receiver.formatPosition());
    }
}
