/* Compiled for StatsScreen (no place in the program): writes a receiver's position as text. */
package unnamed;

public final class PositionFormatter {
    private static final PositionFormatter instance = new PositionFormatter();

    public static PositionFormatter a() {
        return instance;
    }

    public void a(GpsReceiver receiver, StringBuffer out) {
        out.append(receiver.formatPosition());
    }
}
