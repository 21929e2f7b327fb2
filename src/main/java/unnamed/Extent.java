/*
 * A rectangle of the map in GPS units (x = longitude, y = latitude; 2^32 units a full turn).
 */
package unnamed;

public final class Extent {
    public int x1;
    public int y1;
    public int x2;
    public int y2;

    public Extent(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public int centerX() {
        return (int) (((long) x1 + x2) / 2);
    }

    public int centerY() {
        return (int) (((long) y1 + y2) / 2);
    }
}
