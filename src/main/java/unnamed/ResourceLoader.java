/*
 * Gives the program's resources; load must run before getString.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public interface ResourceLoader {
    void load() throws IOException, RecordStoreException;

    String getString(short id);
}
