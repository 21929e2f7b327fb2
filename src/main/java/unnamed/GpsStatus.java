/* Compiled for GameScreen/StatsScreen (no place in the program): reads a GpsReceiver's state and walks its satellites in view. */
package unnamed;

public final class GpsStatus {
    /** The receiver read; PositionFormatter formats its position. */
    public final GpsReceiver a_8;
    /** PRN of the satellite f_2 moved to. */
    public short b_5;
    private int slot = -1;

    public GpsStatus(GpsReceiver receiver) {
        this.a_8 = receiver;
    }

    /** No connection: GameScreen shows its list screen instead of the satellites. */
    public boolean b_2() {
        return a_8.connection == null;
    }

    public boolean e_3() {
        return a_8.isRecent();
    }

    public int a() {
        return a_8.getState();
    }

    public String c_3() {
        return a_8.getLinkName();
    }

    /** Starts the walk over the satellite slots. */
    public void h() {
        slot = -1;
    }

    /** Moves to the next satellite in view; false when there is none left. */
    public boolean f_2() {
        while (++slot < a_8.satellites.length) {
            if (a_8.satellites[slot].inView) {
                b_5 = a_8.satellites[slot].id;
                return true;
            }
        }
        return false;
    }

    public int b_3() {
        return a_8.satellites[slot].elevation;
    }

    public int c_2() {
        return a_8.satellites[slot].azimuth;
    }

    public boolean g_2() {
        return a_8.satellites[slot].updated;
    }

    /** Signal strength in percent: SatelliteSlot keeps none, so always 0. */
    public int d_2() {
        return 0;
    }
}
