/*
 * Holds the given items Vector, passing childkey, 4 and zorder to the superclass.
 */
package unnamed;

import java.util.Vector;

public final class MenuList extends ha {
	public Vector items;
	
	public MenuList(String childkey, int zorder, Vector items) {
		super(childkey, 4, zorder);
		this.items = items;
	}

	public final void reset() {
		
	}
}
