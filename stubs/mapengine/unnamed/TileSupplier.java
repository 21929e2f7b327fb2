/*
 * Stand-in for the map engine and renderer: the source of map tiles. The stand-in draws no tiles,
 * so it supplies none.
 */
package unnamed;

public final class TileSupplier {
    public TileSupplier() {
    }
}
