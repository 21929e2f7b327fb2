/*
 * Stand-in for the map engine and renderer: the overlay above the map. It keeps what MapView
 * hands it and draws nothing itself.
 */
package unnamed;

import java.util.Vector;

public final class Overlay {
    public final Context context;
    public final MapListener mapListener;
    public boolean clearing;
    public boolean loading;
    public Vector items;

    public Overlay(Context context, MapListener mapListener) {
        this.context = context;
        this.mapListener = mapListener;
    }

    public void update(Vector items) {
        this.items = items;
    }

    public void clear() {
        items = null;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
