/*
 * Moves the map like the default provider and, while the tracking days since the first start have
 * not run out, reports the position to the tracking server over a socket at its interval (seconds)
 * as a line "latitude,longitude,time" in degrees and milliseconds.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class TrackingPositionProvider extends PositionProvider {
    private final String server;
    private final int port;
    private final int interval;
    private final boolean withinDays;
    private long lastReport;
    private StreamConnection connection;
    private OutputStream out;

    public TrackingPositionProvider(MapView mapView, String server, int port, int interval, int days, int daysUsed) {
        super(mapView);
        this.server = server;
        this.port = port;
        this.interval = interval;
        this.withinDays = daysUsed < days;
    }

    public void positionChanged(GpsReceiver receiver) {
        super.positionChanged(receiver);
        long now = System.currentTimeMillis();
        if (withinDays && receiver.fixTime > 0 && now - lastReport >= interval * 1000L) {
            lastReport = now;
            final String line = GeoMath.format(new Position(receiver.latitude, receiver.longitude)) + "," + receiver.fixTime + "\n";
            new Thread() {
                public void run() {
                    report(line);
                }
            }.start();
        }
    }

    private synchronized void report(String line) {
        try {
            if (out == null) {
                connection = (StreamConnection) Connector.open("socket://" + server + ":" + port);
                out = connection.openOutputStream();
            }
            out.write(line.getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            System.out.println("tracking report failed: " + e);
            out = null;
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException ignore) {
            }
        }
    }
}
