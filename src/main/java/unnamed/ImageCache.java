/*
 * Loads named resources through ResourceLoader, scaling images with the smaller screen dimension
 * and caching them by name and that dimension.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Caches images scaled to the smaller screen dimension.

public final class ImageCache {
    private static Hashtable cache = new Hashtable();

    public static void loadImage(ImageHolder holder, String name) {
        // Entries are never removed, and a different smaller dimension gives a new key, so each
        // size is loaded and scaled once.
        int minDimension = Math.min(UiManager.getInstance().screenWidth, UiManager.getInstance().screenHeight);

        // Encoding resolution suffix avoids conflicts when multiple
        // resolutions of the same asset exist in the cache
        String key = new StringBuffer()
            .append(name)
            .append("_d")
            .append(minDimension)
            .toString();

        // Return cached image on a hit
        if (cache.containsKey(key)) {
            holder.image = (Image) cache.get(key);
            return;
        }

        // load, then scale to the screen
        Image scaled = ResourceLoader.loadScaled(ResourceLoader.readResource(name), minDimension, minDimension, 34);

        // insert scaled image in cache
        cache.put(key, scaled);

        // attach scaled image to holder
        holder.image = scaled;
    }

    /**
     * Passes the resource straight to the sink without caching.
     */
    public static void loadData(ResourceSink sink, String name) {
        sink.accept(ResourceLoader.readResource(name));
    }
}
