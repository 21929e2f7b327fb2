/* Reads a GpsReceiver's state and walks its satellites in view. */
package unnamed;

public final class GpsStatus {
    /** The receiver read; PositionFormatter formats its position. */
    public final GpsReceiver receiver;
    /** PRN of the satellite nextSatellite moved to. */
    public short satelliteId;
    private int slot = -1;

    public GpsStatus(GpsReceiver receiver) {
        this.receiver = receiver;
    }

    /** No connection: GameScreen shows its list screen instead of the satellites. */
    public boolean isDisconnected() {
        return receiver.connection == null;
    }

    public boolean isRecent() {
        return receiver.isRecent();
    }

    public int getState() {
        return receiver.getState();
    }

    public String getLinkName() {
        return receiver.getLinkName();
    }

    /** Starts the walk over the satellite slots. */
    public void rewind() {
        slot = -1;
    }

    /** Moves to the next satellite in view; false when there is none left. */
    public boolean nextSatellite() {
        while (++slot < receiver.satellites.length) {
            if (receiver.satellites[slot].inView) {
                satelliteId = receiver.satellites[slot].id;
                return true;
            }
        }
        return false;
    }

    public int getElevation() {
        return receiver.satellites[slot].elevation;
    }

    public int getAzimuth() {
        return receiver.satellites[slot].azimuth;
    }

    public boolean isUpdated() {
        return receiver.satellites[slot].updated;
    }

    /** Signal strength in percent: SatelliteSlot keeps none, so always 0. */
    public int getSignal() {
        return 0;
    }
}
