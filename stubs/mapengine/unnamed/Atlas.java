/*
 * Stand-in for the map engine and renderer: the viewport's atlas list, by name.
 */
package unnamed;

import java.util.Vector;

public final class Atlas {
    /** Names of the atlases shown, in order. */
    public final Vector names = new Vector();
    public String shown;

    public void show(String name) {
        shown = name;
        if (!names.contains(name)) {
            names.addElement(name);
        }
    }

    /** Index of the first of the names that is a known atlas, or -1. */
    public int indexOf(String[] geoRefs) {
        for (int i = 0; i < geoRefs.length; i++) {
            int index = names.indexOf(geoRefs[i]);
            if (index >= 0) {
                return index;
            }
        }
        return -1;
    }
}
