/*
 * The program's start and exit: the install path up to the main menu, the state the
 * session saves at exit and the next start restores, and the install's error and expiry branches.
 * The methods run in name order: the error branches come last, as they leave a half-made App.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import wmmg.MIDletBoot;

/**
 * The tests depend on this order: b_ uses the App that a_ checked, c_ deletes the cached string
 * table, and d_ expects it to be downloaded and cached again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    /**
     * One day in milliseconds, 86,400,000. It is a long because 31 days is 2,678,400,000, which
     * overflows an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    private static SplashScreen splash() {
        // The splash screen is the boot's loading screen; the install error and expiry tests read
        // its message and form from it.
        return (SplashScreen) Emulator.boot.getLoadingScreen();
    }

    /** The labels of the commands the emulator shows with the current displayable. */
    private static Vector shownCommands() {
        // Reads what MicroEmulator's UI actually shows with the current displayable, so a command
        // the app added but the display does not show fails the check.
        Vector ui = MIDletBridge.getMIDletAccess(Emulator.boot).getDisplayAccess().getCurrentUI().getCommandsUI();
        Vector labels = new Vector();
        for (int i = 0; i < ui.size(); i++) {
            Command command = ((CommandUI) ui.elementAt(i)).getCommand();
            labels.addElement(command.getLabel());
        }
        return labels;
    }

    /**
     * Writes the time as an 8-byte long into record 1 of "nav-trial". Under MIDP, setRecord throws
     * InvalidRecordIDException unless record 1 already exists.
     */
    private static void setFirstStart(long time) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeLong(time);
        RecordStore store = RecordStore.openRecordStore("nav-trial", true);
        try {
            store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
        } finally {
            // The store is closed even if setRecord throws, since each openRecordStore needs its
            // own close.
            store.closeRecordStore();
        }
    }

    @Test
    public void a_startInstallsAndShowsTheMainMenu() throws Exception {
        // Emulator.start has already run the full install, so this only checks its results: the
        // main menu, the cached string table and the active map.
        assertTrue(Emulator.current() instanceof MenuScreen);
        assertNotNull(new ResourceCache().get("strings"));
        assertEquals("Confirm", Dialogs.texts.confirm);
        assertEquals("Close", Dialogs.texts.close);
        assertTrue(App.getInstance().categoryList.size() > 0);
        assertTrue(App.getInstance().getMapView().engine.active);
        assertFalse(Emulator.boot.isExpired());
    }

    @Test
    public void b_exitSavesTheStateAndTheNextStartRestoresIt() throws Exception {
        App app = App.getInstance();
        GpsReceiver gps = app.gpsReceiver;
        // The GPS source, position and fix time, and the map scale, are set to distinct values so
        // the restored copies can be told apart from defaults.
        NetworkFactory network = (NetworkFactory) gps.findFactory(2);
        network.host = "127.0.0.1";
        network.port = String.valueOf(Emulator.freePort());
        gps.activeFactory = network;
        gps.latitude = GeoMath.toUnits(52.5);
        gps.longitude = GeoMath.toUnits(13.4);
        gps.fixTime = 123456789L;
        gps.linkType = 2;
        AppScreen.preferences.setInt(Settings.MAP_SCALE, 35);

        // Exit: on the display thread, as the main menu's Exit command runs it.
        Emulator.onDisplay(() -> Emulator.boot.getInstaller().onDestroy());
        // After destroy the App instance is gone and the location service is stopped, so the
        // values checked later must come from saved state.
        assertNull(App.getInstance());
        assertFalse(LocationService.getInstance().started);

        // The scale is changed to 20 after the save, so reading 35 after the restart proves the
        // saved preferences were restored.
        AppScreen.preferences.setInt(Settings.MAP_SCALE, 20);
        // The next start reads the string table from RMS, not from the server.
        String table = new String(new ResourceCache().get("strings"), "UTF-8");
        // Entry 705 is relabelled in the cached copy only, so a later "Cached" confirm label shows
        // that the string table came from RMS.
        new ResourceCache().put("strings", table.replace("705\tConfirm", "705\tCached").getBytes("UTF-8"));
        // The install runs on this thread, so the restored App exists as soon as the call returns.
        new Installer().runInstall(Emulator.boot, ServerConfig.current);

        App next = App.getInstance();
        assertTrue(next != app && next.navigator.getCurrentScreen() instanceof MenuScreen);
        GpsReceiver restored = next.gpsReceiver;
        assertSame(restored.findFactory(2), restored.activeFactory);
        assertEquals("127.0.0.1", ((NetworkFactory) restored.activeFactory).host);
        assertEquals(network.port, ((NetworkFactory) restored.activeFactory).port);
        assertEquals(GeoMath.toUnits(52.5), restored.latitude);
        assertEquals(GeoMath.toUnits(13.4), restored.longitude);
        assertEquals(123456789L, restored.fixTime);
        assertEquals(35, AppScreen.preferences.getInt(Settings.MAP_SCALE));
        assertEquals("Cached", Dialogs.texts.confirm);
    }

    @Test
    public void c_unreachableServerOnAFirstStartShowsTheInstallMessageWithQuit() throws Exception {
        // Deleting the cached string table makes this a first start that must download it.
        RecordStore.deleteRecordStore("res-strings");
        String address = ServerConfig.current.address;
        // A free port has no listener, so the download fails. The finally block restores the
        // shared address for the tests that follow.
        ServerConfig.current.address = "http://127.0.0.1:" + Emulator.freePort();
        try {
            // The message is cleared first so the assertion sees only this run's message.
            splash().message = null;
            new Installer().runInstall(Emulator.boot, ServerConfig.current);
        } finally {
            ServerConfig.current.address = address;
        }
        assertTrue(splash().message, splash().message.startsWith("The application could not finish the install!"));
        assertNull(new ResourceCache().get("strings"));
        // The splash form can be shown after runInstall returns, so the test waits for it before
        // reading its commands.
        Emulator.waitFor(() -> MIDletBoot.getDisplay().getCurrent() == splash().form);
        // Text 13 is the command left on the splash form; d_ names it quit.
        assertTrue(shownCommands().contains(AppScreen.texts.getText((short) 13)));
    }

    @Test
    public void d_anExpiredTrialShowsTheExpiryTextAndStopsThere() throws Exception {
        long now = System.currentTimeMillis();
        // 29 days after the first start the trial is still running, and 31 days after it has
        // expired, so the limit lies between the two.
        setFirstStart(now - 29 * DAY);
        assertFalse(Emulator.boot.isExpired());
        setFirstStart(now - 31 * DAY);
        assertTrue(Emulator.boot.isExpired());

        splash().message = null;
        new Installer().runInstall(Emulator.boot, ServerConfig.current);

        // The expiry message is text 653, and the install still downloaded the string table before
        // stopping.
        assertEquals(AppScreen.texts.getText((short) 653), splash().message);
        // The string table was downloaded again and cached.
        assertEquals("Confirm", Dialogs.texts.confirm);
        assertNotNull(new ResourceCache().get("strings"));
        Emulator.waitFor(() -> MIDletBoot.getDisplay().getCurrent() == splash().form);
        // The text names the one key on screen.
        String quit = AppScreen.texts.getText((short) 13);
        assertTrue(shownCommands().contains(quit) && splash().message.contains("'" + quit + "'"));
        App app = App.getInstance();
        // Stopping at expiry leaves the map inactive, with no category list and no screen in the
        // navigator.
        assertFalse(app.getMapView().engine.active);
        assertNull(app.categoryList);
        assertNull(app.navigator.getCurrentScreen());
    }
}
