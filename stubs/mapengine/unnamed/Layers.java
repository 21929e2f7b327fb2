/*
 * Stand-in for the map engine and renderer: the marker layers. Each marker is a Marker of
 * position {y, x} in GPS units (latitude first, as MapView.addMarker passes it), symbol and mode;
 * the markers of mode ROUTE are joined in order by a line.
 */
package unnamed;

import java.util.Vector;

public final class Layers {
    public static final int ROUTE = 2;

    public static final class Marker {
        public int[] position;
        public final Asset symbol;
        public final int mode;

        Marker(int[] position, Asset symbol, int mode) {
            this.position = position;
            this.symbol = symbol;
            this.mode = mode;
        }
    }

    /** Markers in the order added. */
    public final Vector markers = new Vector();
    public int openLayer;

    public void add(int[] position, Asset symbol, int mode) {
        markers.addElement(new Marker(position, symbol, mode));
    }

    public void remove(int index) {
        markers.removeElementAt(index);
    }

    public void move(int index, int[] position) {
        ((Marker) markers.elementAt(index)).position = position;
    }

    public void open(int id) {
        openLayer = id;
    }
}
