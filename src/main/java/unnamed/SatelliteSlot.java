/*
 * One of the GpsReceiver's 32 satellite slots: the PRN, elevation and azimuth last reported for it,
 * whether it is in view, and whether it was reported since the last refresh.
 */
package unnamed;

public final class SatelliteSlot {
    public short id;
    public short elevation;
    public short azimuth;
    public boolean inView;
    public boolean updated;

    public void set(short id, short elevation, short azimuth) {
        this.id = id;
        this.elevation = elevation;
        this.azimuth = azimuth;
        inView = true;
        updated = true;
    }

    // The slot holds no satellite in view now; the last values stay.
    public void clear() {
        inView = false;
        updated = true;
    }

    // Forgets everything.
    public void reset() {
        id = 0;
        elevation = 0;
        azimuth = 0;
        inView = false;
        updated = false;
    }

    // Starts a new round: the slot counts as not yet reported.
    public void refresh() {
        updated = false;
    }
}
