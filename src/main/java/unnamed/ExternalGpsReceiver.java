/*
 * The GpsReceiver the program uses: a GPS receiver outside the phone, reached over the serial port
 * or the network.
 */
package unnamed;

public final class ExternalGpsReceiver extends GpsReceiver {

    public ExternalGpsReceiver(EventDispatcher notifier, PositionSource provider) {
        super(notifier, provider);
    }

    public boolean isStarted() {
        return connection != null;
    }

    public void start() {
        connect();
    }

    public void stop() {
        disconnect();
    }

    public boolean isBuiltIn() {
        return false;
    }
}
