/*
 * Listens to the GPS receiver and puts each position on the map while the map follows it.
 */
package unnamed;

public class PositionProvider implements PositionListener {
    protected final MapView mapView;

    public PositionProvider(MapView mapView) {
        this.mapView = mapView;
    }

    public void start() {
        App.getInstance().gpsReceiver.addListener(this);
    }

    public void positionChanged(GpsReceiver receiver) {
        if (receiver.fixTime > 0 && App.getInstance().mapMode == MapController.FOLLOW) {
            mapView.moveTo(receiver.longitude, receiver.latitude);
        }
    }
}
