/*
 * Told by the UpdateTask, on the display thread, when the GpsReceiver's position or state changed.
 */
package unnamed;

public interface PositionListener {
    void positionChanged(GpsReceiver receiver);
}
