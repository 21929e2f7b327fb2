/*
 * Stand-in for the map engine and renderer: receives loaded tiles and owns the animator. The
 * stand-in loads no tiles.
 */
package unnamed;

public final class TileListener {
    public final MapListener mapListener;
    public final Options options;
    public final Animator animator = new Animator();

    public TileListener(MapListener mapListener, Options options) {
        this.mapListener = mapListener;
        this.options = options;
    }

    /** Drops the loaded tiles; the stand-in holds none. */
    public void clear() {
    }
}
