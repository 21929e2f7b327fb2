/*
 * The map and the position on it: a GPS position reaches the open map through the
 * EventDispatcher and the position provider; showPosition centres at a zoom; and the provider that
 * Installer chooses by the Features tracking switches reports positions where each branch says.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The a_, b_ and c_ prefixes fix the run order, so c_ runs last: each install call in it starts
 * the program again, and a_ and b_ read the App through App.getInstance().
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapTest {

    @BeforeClass
    public static void start() throws Exception {
        // Started once for the class; all three tests work on the same running emulator and
        // program.
        Emulator.start();
    }

    /** Gives the receiver a connection and a fix from it, the way a Connection reports a GGA. */
    private static GpsReceiver putFix(App app, int lat, int lon) {
        // Acts on the App's own receiver, so the fix travels the same path to the map as a real
        // one would.
        GpsReceiver gps = app.gpsReceiver;
        // The connection must be stored on the receiver first, because the state and position
        // calls below name this same connection as their source.
        gps.connection = new Connection(gps, "socket://127.0.0.1:1");
        // The state is reported before the position, in the order a connection reports them.
        gps.updateState(gps.connection, 2);
        // Latitude and longitude go in as integer units from GeoMath.toUnits, not as degrees.
        gps.setPosition(gps.connection, lat, lon, (short) 10, (short) 90);
        return gps;
    }

    private static void waitForCentre(App app, int lat, int lon) throws Exception {
        Scroller scroller = app.getMapView().engine.scroller;
        // The scroller keeps longitude in x and latitude in y, so the map is centred on the fix
        // when x equals lon and y equals lat.
        Emulator.waitFor(() -> scroller.x == lon && scroller.y == lat);
    }

    /** Starts the program again with these tracking switches; returns the new App. */
    private static App install(String supported, String enabled, String mode) throws Exception {
        // Installer reads these three switches, so they must be set before runInstall.
        System.setProperty("Nav-Tracking-Supported", supported);
        System.setProperty("Nav-Tracking-Enabled", enabled);
        System.setProperty("Nav-Tracking-Mode", mode);
        new Installer().runInstall(Emulator.boot, ServerConfig.current);
        App app = App.getInstance();
        // After each install the navigator starts on the main menu.
        assertTrue(app.navigator.getCurrentScreen() instanceof MenuScreen);
        // Following mode is set before any fix arrives, so that each later waitForCentre can see
        // the map move to the fix.
        app.mapMode = MapController.FOLLOW;
        return app;
    }

    @Test
    public void a_aPositionCentresTheOpenMap() throws Exception {
        App app = App.getInstance();
        // Goes through the handler's queue like a key press would; settle lets it run before the
        // screen is checked.
        CommandsHandler.getInstance().commandAction(app.navigator.mapCommand, null);
        Emulator.settle();
        assertTrue(Emulator.current() instanceof MapScreen);

        // For example, 52.52 degrees becomes the integer units that the receiver and scroller
        // compare.
        int lat = GeoMath.toUnits(52.52);
        int lon = GeoMath.toUnits(13.40);
        putFix(app, lat, lon);
        waitForCentre(app, lat, lon);
    }

    @Test
    public void b_showPositionCentresAtTheZoomOnlyWhenFollowing() {
        App app = App.getInstance();
        Scroller scroller = app.getMapView().engine.scroller;
        int lat = GeoMath.toUnits(48.1);
        int lon = GeoMath.toUnits(11.6);
        // With true and FOLLOW the map centres on the position at scale 35 and the mode becomes
        // FOLLOW.
        app.mapController.showPosition(new Position(lat, lon), 35, true, MapController.FOLLOW);
        assertEquals(lon, scroller.x);
        assertEquals(lat, scroller.y);
        assertEquals(35f, scroller.scale, 0f);
        assertEquals(MapController.FOLLOW, app.mapMode);

        // With false and ROUTE the centre stays at the previous position (the 0,0 here is not
        // applied), while the scale still becomes 50 and the mode ROUTE.
        app.mapController.showPosition(new Position(0, 0), 50, false, MapController.ROUTE);
        assertEquals(lon, scroller.x);
        assertEquals(lat, scroller.y);
        assertEquals(50f, scroller.scale, 0f);
        assertEquals(MapController.ROUTE, app.mapMode);
    }

    @Test
    public void c_theTrackingSwitchesChooseWhereAPositionIsReported() throws Exception {
        // The stub server writes each report to this file, so a length of 0 means it received
        // nothing.
        File tracked = File.createTempFile("tracking", ".txt");
        int port = Emulator.freePort();
        Thread server = new Thread(() -> {
            try {
                stubs.TrackingServer.main(new String[] {"127.0.0.1", String.valueOf(port), tracked.getPath()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Daemon, so the server thread never keeps the JVM alive after the tests.
        server.setDaemon(true);
        server.start();
        // Points tracking at the stub server; these are read at install time, like the switches.
        System.setProperty("Nav-Tracking-Host", "127.0.0.1");
        System.setProperty("Nav-Tracking-Port", String.valueOf(port));
        System.setProperty("Nav-Tracking-Days", "30");
        System.setProperty("Nav-Tracking-Interval", "0");
        try {
            // Supported but not enabled: the default provider moves the map and reports nothing.
            App app = install("true", "false", "1");
            int lat = GeoMath.toUnits(50.1);
            int lon = GeoMath.toUnits(8.7);
            putFix(app, lat, lon);
            waitForCentre(app, lat, lon);
            // Leaves time for a report to arrive before checking that none did.
            Thread.sleep(500);
            assertFalse(Emulator.recorded().contains("position"));
            assertEquals(0, tracked.length());

            // Mode 1: the navigation server records the position.
            app = install("true", "true", "1");
            lat = GeoMath.toUnits(51.3);
            lon = GeoMath.toUnits(12.4);
            putFix(app, lat, lon);
            waitForCentre(app, lat, lon);
            // The navigation server records "position", tab, latitude in degrees, tab, longitude
            // in degrees, tab.
            String line = "position\t" + GeoMath.toDegrees(lat) + "\t" + GeoMath.toDegrees(lon) + "\t";
            Emulator.waitFor(() -> Emulator.recorded().contains(line));
            assertEquals(0, tracked.length());

            // Mode 0: the tracking server records "latitude,longitude,time".
            app = install("true", "true", "0");
            lat = GeoMath.toUnits(53.6);
            lon = GeoMath.toUnits(10.0);
            GpsReceiver gps = putFix(app, lat, lon);
            waitForCentre(app, lat, lon);
            // startsWith, because the stub may append later reports after this first one.
            String report = GeoMath.format(new Position(lat, lon)) + "," + gps.fixTime + "\n";
            Emulator.waitFor(() -> new String(Files.readAllBytes(tracked.toPath()), StandardCharsets.UTF_8)
                    .startsWith(report));
            // In mode 0 the report goes only to the tracking server, not to the navigation server.
            assertFalse(Emulator.recorded().contains("position\t" + GeoMath.toDegrees(lat)));
        } finally {
            // Runs even when an assertion fails, so none of the seven switches leaks into other
            // tests in this JVM.
            for (String key : new String[] {"Supported", "Enabled", "Mode", "Host", "Port", "Days", "Interval"}) {
                System.clearProperty("Nav-Tracking-" + key);
            }
        }
    }
}
