/*
 * Anything a result list shows and the map can point at.
 */
package unnamed;

public interface MapItem {
    int getLatitude();

    int getLongitude();

    String getName();
}
