/*
 * Runs the registered updater every second on App.refreshTimer; reset cancels the one before.
 */
package unnamed;

public final class UpdateScheduler {
    public static final long PERIOD = 1000L;

    private static Updater registered;

    public static void reset() {
        if (registered != null) {
            registered.cancel();
            registered = null;
        }
    }

    public static void register(Updater updater) {
        registered = updater;
        App.getInstance().refreshTimer.schedule(updater, PERIOD, PERIOD);
    }
}
