/*
 * The position provider without tracking: GPS positions to the map.
 */
package unnamed;

public final class DefaultPositionProvider extends PositionProvider {
    public DefaultPositionProvider(App app, Settings settings, Session session) {
        super(app.getMapView());
    }
}
