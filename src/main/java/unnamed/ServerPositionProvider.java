/*
 * Moves the map like the default provider and reports each position to the navigation server,
 * at most once per interval (the JAD's tracking interval, in seconds).
 */
package unnamed;

import java.io.IOException;

import wmmg.MIDletBoot;

public final class ServerPositionProvider extends PositionProvider {
    private final int interval;
    private long lastReport;

    public ServerPositionProvider(MapView mapView, MIDletBoot boot, Session session) {
        super(mapView);
        interval = Features.getInt("Nav-Tracking-Interval", 60);
    }

    public void positionChanged(GpsReceiver receiver) {
        super.positionChanged(receiver);
        long now = System.currentTimeMillis();
        if (receiver.fixTime > 0 && now - lastReport >= interval * 1000L) {
            lastReport = now;
            final String path = "/position?lat=" + GeoMath.toDegrees(receiver.latitude) + "&lon="
                    + GeoMath.toDegrees(receiver.longitude) + "&time=" + receiver.fixTime;
            new Thread() {
                public void run() {
                    try {
                        ResourceDownloader.fetch(path);
                    } catch (IOException e) {
                        System.out.println("position report failed: " + e);
                    }
                }
            }.start();
        }
    }
}
