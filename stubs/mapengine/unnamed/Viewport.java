/*
 * Stand-in for the map engine and renderer: the viewport (gesture handling, info label, atlas).
 * It keeps what MapView hands it; the engine's paint draws the info label.
 */
package unnamed;

public final class Viewport {
    public final Options options;
    public final ViewState viewState;
    public final Atlas atlas = new Atlas();
    public boolean active;
    public int tileSize;
    public boolean caching;
    public TileSupplier tileSupplier;
    public TileListener tileListener;
    public MapListener mapListener;
    public Listener listener;
    public boolean pinned;
    public String info;
    public String infoDetail;
    public boolean clearing;
    public String category;
    /** Set by refresh, cleared when the engine paints. */
    public boolean dirty;

    public Viewport(Options options, ViewState viewState) {
        this.options = options;
        this.viewState = viewState;
    }

    public void setTileSize(int tileSize) {
        this.tileSize = tileSize;
    }

    public void setCaching(boolean caching) {
        this.caching = caching;
    }

    public void setTileSupplier(TileSupplier tileSupplier) {
        this.tileSupplier = tileSupplier;
    }

    public void setTileListener(TileListener tileListener) {
        this.tileListener = tileListener;
    }

    public void setMapListener(MapListener mapListener) {
        this.mapListener = mapListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void showInfo(String info, String infoDetail) {
        this.info = info;
        this.infoDetail = infoDetail;
    }

    public void clearInfo() {
        info = null;
        infoDetail = null;
        dirty = true;
    }

    public void refresh() {
        dirty = true;
    }

    public void setClearing(boolean clearing) {
        this.clearing = clearing;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void stop() {
        active = false;
    }
}
