/*
 * A point in the GPS receiver's units (1.1930465E7 per degree).
 */
package unnamed;

public final class Position {
    public final int latitude;
    public final int longitude;

    public Position(int latitude, int longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
