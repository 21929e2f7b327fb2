/*
 * What the map view tells its owner: that tiles are loading, and asks whether the map may load.
 */
package unnamed;

public interface MapListener {
    void onLoading(boolean isDownloading);

    boolean isAvailable();
}
