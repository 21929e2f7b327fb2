/*
 * Switches the map engine on and off and puts positions and routes on the map view.
 */
package unnamed;

public final class MapController implements MapListener {
    /** Map mode in which the position provider keeps the map on the GPS position. */
    public static final int FOLLOW = 1;
    /** Map mode of the route screen. */
    public static final int ROUTE = 3;

    private final App app;
    public boolean loading;

    public MapController(App app) {
        this.app = app;
    }

    public void start() {
        app.getMapView().setActive(true);
    }

    public void stop() {
        app.getMapView().setActive(false);
    }

    /** Centres the view on the position (when follow) at the zoom, in the given map mode. */
    public void showPosition(Position position, int zoom, boolean follow, int mode) {
        MapView view = app.getMapView();
        if (follow) {
            view.moveTo(position.longitude, position.latitude);
        }
        view.setScale(zoom);
        app.mapMode = mode;
    }

    /** Shows origin, destination and the current route over the route's extent; no route, none. */
    public void showRoute() {
        Route route = app.currentRoute;
        MapView view = app.getMapView();
        view.engine.layers.markers.removeAllElements();
        view.clearInfo();
        if (route == null) {
            return;
        }
        for (int i = 0; i < route.points.length; i++) {
            view.addMarker(route.points[i].latitude, route.points[i].longitude,
                    view.getAsset(i == 0 ? "Start" : (i == route.points.length - 1 ? "Goal" : "")), 2);
        }
        view.showExtent(route.getExtent());
        view.showInfo(route.length + " m");
    }

    public void onLoading(boolean isDownloading) {
        loading = isDownloading;
    }

    public boolean isAvailable() {
        return true;
    }
}
