/* Compiled for StatsScreen (no place in the program): writes a receiver's position as text. */
package unnamed;

public final class ur {
    private static final ur instance = new ur();

    public static ur a() {
        return instance;
    }

    public void a(GpsReceiver receiver, StringBuffer out) {
        out.append(receiver.formatPosition());
    }
}
