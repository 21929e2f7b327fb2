/*
 * Reads the string table from the resource cache, or when it is not cached has the downloader
 * fetch it from the navigation server (which stores it in the cache).
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public final class CachedResourceLoader implements ResourceLoader {
    private static final String STRINGS = "strings";

    private final ResourceCache cache;
    private final ResourceDownloader downloader;
    private Texts texts;

    public CachedResourceLoader(ResourceCache cache, ResourceDownloader downloader) {
        this.cache = cache;
        this.downloader = downloader;
    }

    public void load() throws IOException, RecordStoreException {
        byte[] data = cache.get(STRINGS);
        if (data == null) {
            data = downloader.download(STRINGS);
        }
        texts = new Texts(new ByteArrayInputStream(data));
    }

    public String getString(short id) {
        return texts.getText(id);
    }
}
