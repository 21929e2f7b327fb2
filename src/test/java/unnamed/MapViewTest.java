/*
 * Tests of MapView's own arithmetic (fitting an extent, heading, zoom steps, view radius) over the
 * map engine stand-in, and of GeoMath's great-circle distance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MapViewTest {

    private static MapView newView(Options options) {
        MapListener parent = new MapListener() {
            public void onLoading(boolean isDownloading) {
            }

            public boolean isAvailable() {
                return true;
            }
        };
        Asset asset = new Asset("store");
        return new MapView(new Context(), null, options, asset, asset, asset, asset, parent, 256,
                new int[4], 1.0f, false, 0, new TileSupplier(), 0);
    }

    @Test
    public void moveToAndSetScaleSetTheViewCentreAndScale() {
        MapView view = newView(new Options(240, 320));
        int x = GeoMath.toUnits(13.4);
        int y = GeoMath.toUnits(52.5);
        view.moveTo(x, y);
        view.setScale(12.5f);
        assertEquals(x, view.scroller.x);
        assertEquals(y, view.scroller.y);
        assertEquals(12.5f, view.getZoom(), 0f);
    }

    @Test
    public void showExtentFitsTheLargerSpanAndCentresOnTheExtent() {
        Options options = new Options(240, 320);
        options.scaleFactor = 1.5f;
        MapView view = newView(options);
        // Tall extent: 0.1 degree of latitude (11119.5 m) over 320 px sets the scale.
        Extent tall = new Extent(GeoMath.toUnits(10.0), GeoMath.toUnits(50.1),
                GeoMath.toUnits(10.01), GeoMath.toUnits(50.0));
        view.showExtent(tall);
        assertEquals(11119.5f / 320 * 1.5f, view.getZoom(), 0.01f);
        assertEquals(tall.centerX(), view.scroller.x);
        assertEquals(tall.centerY(), view.scroller.y);
        // Wide extent at the equator: 0.2 degree of longitude (22239 m) over 240 px.
        Extent wide = new Extent(GeoMath.toUnits(0.2), GeoMath.toUnits(0.01), 0, 0);
        view.showExtent(wide);
        assertEquals(22239.0f / 240 * 1.5f, view.getZoom(), 0.01f);
    }

    @Test
    public void setHeadingCentresAndTurnsByAQuarterKeepingTheAngleNonNegative() {
        MapView view = newView(new Options(240, 320));
        view.setHeading(1000, 2000, 0f);
        assertEquals((float) (Math.PI / 2), view.engine.angle, 1e-6f);
        assertEquals(1000, view.scroller.x);
        assertEquals(2000, view.scroller.y);
        view.setHeading(0, 0, -90f);
        assertEquals(0f, view.engine.angle, 1e-6f);
        view.setHeading(0, 0, -180f);
        assertEquals((float) (1.5 * Math.PI), view.engine.angle, 1e-6f);
    }

    @Test
    public void zoomStepForChangesAtEachBandEdge() {
        assertEquals(2, MapView.zoomStepFor(29));
        assertEquals(4, MapView.zoomStepFor(30));
        assertEquals(4, MapView.zoomStepFor(54));
        assertEquals(10, MapView.zoomStepFor(55));
        assertEquals(10, MapView.zoomStepFor(74));
        assertEquals(20, MapView.zoomStepFor(75));
        assertEquals(20, MapView.zoomStepFor(94));
        assertEquals(40, MapView.zoomStepFor(95));
    }

    @Test
    public void viewRadiusScalesHalfTheLargerSide() {
        assertEquals(4, newView(new Options(1000, 600)).getViewRadius());
        // Here the height is the larger side: 320 * 0.00933 = 2.98.
        assertEquals(2, newView(new Options(200, 640)).getViewRadius());
    }

    @Test
    public void distanceIsTheGreatCircleDistance() {
        // One degree along a meridian: 6371000 * pi / 180.
        assertEquals(111194.93f, GeoMath.distance(0, 0, GeoMath.toUnits(1.0), 0), 0.1f);
        // One degree of longitude at 60 degrees north: the great circle is a little shorter than
        // the parallel's 55597.46 m.
        int lat = GeoMath.toUnits(60.0);
        assertEquals(55596.94f, GeoMath.distance(lat, 0, lat, GeoMath.toUnits(1.0)), 0.1f);
        // A third of the equator.
        assertEquals(13343391f, GeoMath.distance(0, 0, 0, GeoMath.toUnits(120.0)), 2f);
    }
}
