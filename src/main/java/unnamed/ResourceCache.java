/*
 * Resources kept in RMS, one record store per resource name.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Stores each named resource as record 1 of its own RMS record store, named by prefixing "res-" to
 * the resource name, and reads it back from there; each call opens and closes the store.
 */
public final class ResourceCache {
    private static String storeName(String name) {
        return "res-" + name;
    }

    /** The stored bytes, or null when the resource was never stored. */
    public byte[] get(String name) throws RecordStoreException {
        RecordStore store;
        try {
            store = RecordStore.openRecordStore(storeName(name), false);
        } catch (RecordStoreNotFoundException e) {
            return null;
        }
        try {
            // An existing but empty store also counts as not stored.
            return store.getNumRecords() > 0 ? store.getRecord(1) : null;
        } finally {
            store.closeRecordStore();
        }
    }

    public void put(String name, byte[] data) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(storeName(name), true);
        try {
            // A new store's first record gets id 1, so the first put adds it and later puts
            // overwrite it, keeping one record per store.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
