/*
 * What the program keeps in RMS between runs, one record each: settings, cache (the last search),
 * favourites, categories, state (the GPS receiver's) and the server configuration. mode is
 * MANUAL_MODE on a phone without a contact list.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps six records in one RMS store, each under a fixed record id that store() creates empty on
 * first open, and reads or rewrites them as DataInput and DataOutput bytes. Loads return quietly
 * when a record is empty, while the save methods catch every exception and only print it.
 * saveState writes receiver state, settings and favourites together, and close releases the store,
 * after which the next call reopens it.
 */
public final class Session {
    public static final int MANUAL_MODE = 1;

    private static final String STORE = "nav-session";
    /**
     * The ids match RMS record ids, which start at 1 in a new store, so adding six empty records
     * in order makes record n hold kind n.
     */
    private static final int SETTINGS = 1;
    private static final int CACHE = 2;
    private static final int FAVOURITES = 3;
    private static final int CATEGORIES = 4;
    private static final int STATE = 5;
    private static final int SERVER = 6;

    private static Session instance;

    public int mode;
    /** The last search query. */
    public String lastQuery = "";
    private RecordStore store;

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    /**
     * Loading the PIM class by name tests for the contact API without using it; any failure picks
     * manual mode, otherwise mode stays 0.
     */
    private Session() {
        try {
            Class.forName("javax.microedition.pim.PIM");
        } catch (Throwable e) {
            mode = MANUAL_MODE;
        }
    }

    private RecordStore store() throws RecordStoreException {
        if (store == null) {
            store = RecordStore.openRecordStore(STORE, true);
            // Pads a new or short store with empty records up to SERVER, so every getRecord and
            // setRecord below finds its id.
            while (store.getNumRecords() < SERVER) {
                store.addRecord(new byte[0], 0, 0);
            }
        }
        return store;
    }

    private DataInputStream read(int record) throws RecordStoreException {
        byte[] data = store().getRecord(record);
        // A missing or zero-length record reads as null, so callers treat never-saved data as
        // absent.
        return data == null || data.length == 0 ? null : new DataInputStream(new ByteArrayInputStream(data));
    }

    private void write(int record, ByteArrayOutputStream bytes) throws RecordStoreException {
        byte[] data = bytes.toByteArray();
        store().setRecord(record, data, 0, data.length);
    }

    public String loadServerAddress() throws RecordStoreException, IOException {
        DataInputStream in = read(SERVER);
        return in != null ? in.readUTF() : null;
    }

    public void saveServerConfig(ServerConfig config) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(config.address);
            write(SERVER, bytes);
            // changed is cleared only after the write succeeded; on failure it stays true.
            config.changed = false;
        } catch (Exception e) {
            System.out.println("Session.saveServerConfig: " + e);
        }
    }

    public void loadSettings() throws RecordStoreException, IOException {
        DataInputStream in = read(SETTINGS);
        if (in != null) {
            AppScreen.preferences.read(in);
        }
    }

    public void loadCache() throws RecordStoreException, IOException {
        DataInputStream in = read(CACHE);
        if (in != null) {
            lastQuery = in.readUTF();
        }
    }

    public void saveCache() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(lastQuery);
            write(CACHE, bytes);
        } catch (Exception e) {
            System.out.println("Session.saveCache: " + e);
        }
    }

    public void clearCache() {
        lastQuery = "";
        try {
            // Writes a zero-length record, which read later reports as null, so loadCache then
            // leaves lastQuery empty.
            write(CACHE, new ByteArrayOutputStream());
        } catch (Exception e) {
            System.out.println("Session.clearCache: " + e);
        }
    }

    public Vector loadFavorites() throws RecordStoreException, IOException {
        Vector favourites = new Vector();
        DataInputStream in = read(FAVOURITES);
        if (in != null) {
            // The count comes first, then that many places; a count of zero or less gives an empty
            // list.
            for (int i = in.readInt(); i > 0; i--) {
                favourites.addElement(Place.read(in));
            }
        }
        return favourites;
    }

    /** The categories stored at the first start, from the list shipped in the jar. */
    public CategoryList loadCategories() throws RecordStoreException, IOException {
        byte[] data = store().getRecord(CATEGORIES);
        if (data == null || data.length == 0) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // On first use the jar's category list is copied byte by byte into the record, so
            // later starts read the stored copy instead.
            InputStream in = getClass().getResourceAsStream("/categories.txt");
            int c;
            while ((c = in.read()) != -1) {
                bytes.write(c);
            }
            in.close();
            write(CATEGORIES, bytes);
            data = bytes.toByteArray();
        }
        return new CategoryList(new ByteArrayInputStream(data));
    }

    /** Restores the GPS receiver's state saved at the last exit. */
    public void finishLoading() throws RecordStoreException, IOException {
        DataInputStream in = read(STATE);
        if (in != null) {
            App.getInstance().gpsReceiver.readState(in);
        }
    }

    public void saveState(App app) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Each part goes in its own record; a failure stops the remaining writes, so
            // favourites can stay older than the receiver state.
            app.gpsReceiver.writeState(out);
            write(STATE, bytes);

            bytes = new ByteArrayOutputStream();
            AppScreen.preferences.write(new DataOutputStream(bytes));
            write(SETTINGS, bytes);

            bytes = new ByteArrayOutputStream();
            out = new DataOutputStream(bytes);
            Vector favourites = app.getFavorites();
            // The count is written before the places, matching what loadFavorites reads.
            out.writeInt(favourites.size());
            for (int i = 0; i < favourites.size(); i++) {
                ((Place) favourites.elementAt(i)).write(out);
            }
            write(FAVOURITES, bytes);
        } catch (Exception e) {
            System.out.println("Session.saveState: " + e);
        }
    }

    public void close() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("Session.close: " + e);
        }
        // Clearing the field makes the next store() call reopen the store and pad it if needed.
        store = null;
    }
}
