/*
 * The MIDlet: shows the loading screen and runs the install off the display thread; pause and
 * resume pause and restart the location service, and leaving the program runs the Installer's
 * teardown. The trial runs TRIAL_DAYS from the first start, which markStarted records in RMS.
 */
package wmmg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.AppScreen;
import unnamed.CanvasScreen;
import unnamed.CommandsHandler;
import unnamed.Features;
import unnamed.Installer;
import unnamed.LoadingScreen;
import unnamed.ServerConfig;
import unnamed.Session;
import unnamed.Settings;
import unnamed.SplashScreen;

public final class MIDletBoot extends MIDlet {
    private static final long TRIAL_DAYS = 30;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String TRIAL_STORE = "nav-trial";

    private static MIDletBoot instance;
    private static CanvasScreen canvas;

    private final Installer installer = new Installer();
    private final Settings settings = new Settings();
    private SplashScreen loadingScreen;
    private boolean started;
    private boolean destroyed;
    public boolean permissionDenied;

    protected void startApp() {
        if (started) {
            Installer.resumeService();
            return;
        }
        started = true;
        instance = this;
        Features.init(this);
        CommandsHandler.getInstance().init(this, null);
        AppScreen.preferences = settings;
        canvas = new CanvasScreen();
        loadingScreen = new SplashScreen(this);
        loadingScreen.showScreen(null);
        String stored = null;
        try {
            stored = Session.getInstance().loadServerAddress();
        } catch (Exception e) {
            System.out.println("no stored server address: " + e);
        }
        final ServerConfig config = new ServerConfig(stored);
        new Thread() {
            public void run() {
                installer.runInstall(MIDletBoot.this, config);
            }
        }.start();
    }

    protected void pauseApp() {
        Installer.pauseService();
    }

    protected void destroyApp(boolean unconditional) {
        if (!destroyed) {
            destroyed = true;
            installer.onDestroy();
        }
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public static Display getDisplay() {
        return Display.getDisplay(instance);
    }

    public static CanvasScreen getCanvas() {
        return canvas;
    }

    public LoadingScreen getLoadingScreen() {
        return loadingScreen;
    }

    public Settings getSettings() {
        return settings;
    }

    public Installer getInstaller() {
        return installer;
    }

    public void onPermissionDenied() {
        permissionDenied = true;
    }

    /** The time of the first start, or now when none is recorded yet. */
    public long getFirstStart() {
        try {
            RecordStore store = RecordStore.openRecordStore(TRIAL_STORE, true);
            try {
                if (store.getNumRecords() > 0) {
                    return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readLong();
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            System.out.println("trial record unreadable: " + e);
        } catch (IOException e) {
            System.out.println("trial record unreadable: " + e);
        }
        return System.currentTimeMillis();
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - getFirstStart() > TRIAL_DAYS * DAY;
    }

    /** Records the first start; later starts keep it. */
    public void markStarted() {
        try {
            RecordStore store = RecordStore.openRecordStore(TRIAL_STORE, true);
            try {
                if (store.getNumRecords() == 0) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    new DataOutputStream(bytes).writeLong(System.currentTimeMillis());
                    store.addRecord(bytes.toByteArray(), 0, bytes.size());
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            System.out.println("trial record not written: " + e);
        } catch (IOException e) {
            System.out.println("trial record not written: " + e);
        }
    }
}
