/*
 * Keeps the latest position, speed, course, fix type and satellite slots reported by the current
 * Connection, and chooses which of two factories, serial or network, opens that connection. A
 * connection reports back through setPosition, setFixType and updateState, which drop or do not
 * apply data from any connection other than the current one. Position and state changes go through
 * scheduleUpdate, which throttles and hands the shared UpdateTask to the EventDispatcher for
 * listeners. readState and writeState persist the chosen factory, the network host and port,
 * and the last fix as typed records, and connect then prefers a restored factory. Coordinates are
 * ints in fixed units per degree, converted to and from degree, minute and fraction form by
 * toCoordinate and parseCoordinates.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

// Holds the position, fix and satellite data reported over the active
// connection and reads and writes the last known position.

public abstract class GpsReceiver {
    // operational states
    private static final int STATE_NOT_STARTED = 0;
    private static final int STATE_CONNECTED = 2;

    static {
        // state names
        String[] stateNames = {
            "NOT_STARTED", "SEARCHING", "CONNECTED", "DEAD", "NOT_FOUND",
            "DEACTIVATED", "NO_RIGHTS", "POS_TRYCONNECT", "TERMINATING",
            "WAIT_COOLDOWN", "INVALID_COORDS"
        };
    }

    // serialized record identifiers
    private static final int SERIAL_ID = 0;
    private static final int SERIAL_COORDS = 1;
    private static final int SERIAL_NETADDR = 2;
    private static final int SERIAL_ADDRESS = 3;

    // ordered storage sequence (for state preservation)
    private static final int[] serialFields = new int[] {
        SERIAL_ID, SERIAL_COORDS, SERIAL_NETADDR, SERIAL_ADDRESS
    };

    // connection factory ids
    private static final int LINK_SERIAL = 1;
    private static final int LINK_NETWORK = 2;

    // minimum time between repeated update notifications
    private static final long NOTIFY_INTERVAL = 500L;

    // coordinate units per degree, minute and second
    private static final float COORD_PER_DEGREE = 1.1930465E07F;
    /**
     * Each ratio is the previous one divided by 60: 11930465 / 60 is about 198841.08, and
     * 198841.08 / 60 is about 3314.018.
     */
    private static final float COORD_PER_MINUTE = 198841.08F;
    private static final float COORD_PER_SECOND = 3314.018F;

    /**
     * Shared by every instance and emptied by formatPosition before each use.
     */
    private static StringBuffer coordBuffer = new StringBuffer(10);

    // connection tracking
    private long lastNotifyTime = 0;

    private int syncCounter = 0;
    private int errorCounter = 0;

    // data connection factories
    public SerialFactory primaryFactory;
    /**
     * Holds the serial factory (id 1) and the network factory (id 2); findFactory and readRecord
     * match ids against it.
     */
    public final ConnectionFactory[] factories;
    private NetworkFactory secondaryFactory;
    /**
     * Set by setActiveFactory; its id becomes linkType on each position, and writeRecord saves it
     * as the chosen factory.
     */
    public ConnectionFactory activeFactory;
    /**
     * Set only by readRecord from a saved id; connect uses it when no factory is active and it
     * reports ready.
     */
    private ConnectionFactory selectedFactory;

    // callback listeners
    public PositionSource provider;
    public EventDispatcher notifier;

    private UpdateTask updateTask;

    // operational connection
    public Connection connection;

    // connection status
    private int state = STATE_NOT_STARTED;
    /**
     * State when the last notification went out; scheduleUpdate compares it with state so a
     * transition bypasses throttling once.
     */
    private int previousState = STATE_NOT_STARTED;
    public boolean enabled = false;

    // coordinate representation
    public int latitude = 0;
    public int longitude = 0;
    /**
     * Milliseconds of the last fix, or 0 when none is known; writeRecord saves a fix only when
     * this is positive.
     */
    public long fixTime = 0;
    public int linkType;
    /**
     * Stays -1 until a position with positive speed arrives; speed stays -1 until the first
     * position.
     */
    public short course = -1;
    public float speed = -1;

    /**
     * 32 slots filled in the constructor; satellite numbers are 1-based indexes into it.
     */
    public SatelliteSlot[] satellites;

    /**
     * Only 1 to 4 are stored; 4 is both the start value and the value for any other mode.
     */
    public byte fixType = 4;

    // latitude state
    public int latDegrees = -1;
    /**
     * These parts and their longitude counterparts stay -1 and 'X' until parseCoordinates first
     * runs.
     */
    public int latMinutes = -1;
    private int latFraction = -1;
    private char latHemisphere = 'X';

    // longitude state
    public int lonDegrees = -1;
    private int lonMinutes = -1;
    private int lonFraction = -1;
    private char lonHemisphere = 'X';

    // minimum signal confidence
    public short minSnr = -1000;

    // Constructor

    public GpsReceiver(EventDispatcher notifier, PositionSource provider) {
        primaryFactory = new SerialFactory(LINK_SERIAL, this);
        secondaryFactory = new NetworkFactory(LINK_NETWORK, this);

        factories = new ConnectionFactory[] {
            primaryFactory,
            secondaryFactory
        };

        new Vector();

        this.notifier = notifier;
        this.provider = provider;
        updateTask = new UpdateTask(this);

        satellites = new SatelliteSlot[32];

        // Counts down so each slot from index 31 to 0 is filled exactly once.
        for (int i = satellites.length; i != 0;) {
            satellites[--i] = new SatelliteSlot();
        }
    }

    // The concrete receiver says whether it runs, starts and stops it, and whether it is built in.

    public abstract boolean isStarted();

    public abstract void start();

    public abstract void stop();

    public abstract boolean isBuiltIn();

    // Location fix

    public final void setFixType(Connection source, byte mode) {
        // Reports from a connection that has been replaced or closed are dropped.
        if (source != connection)
            return;

        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 4:
                this.fixType = mode;
                break;
            default:
                this.fixType = 4;
        }
    }

    // Connection state

    public final synchronized void updateState(Connection source, int newState) {
        // Only the current connection changes the state, but a stale source still reaches the
        // notification check below.
        if (connection == source) {
            previousState = state;
            state = newState;
        }

        // Entering the connected state does not dispatch here; while connected, notifications come
        // from setPosition.
        if (state != STATE_CONNECTED) {
            scheduleUpdate();
        }
    }

    public final short getState() {
        return (short) state;
    }

    /**
     * Linear search by id; returns null when no factory has it, for example id 0.
     */
    public final ConnectionFactory findFactory(int id) {
        for (int i = 0; i < factories.length; i++) {
            ConnectionFactory f = factories[i];
            if (f.id == id) {
                return f;
            }
        }

        return null;
    }

    // Active link

    public final synchronized String getLinkName() {
        if (activeFactory != null) {
            return activeFactory.getName();
        }

        return null;
    }

    // Idle state check

    public final boolean isIdle() {
        // True only when none of the three cases connect tries in order is available: an active
        // factory, a ready restored factory, the serial factory.
        return activeFactory == null
            && (selectedFactory == null || !selectedFactory.isReady())
            && primaryFactory == null;
    }

    public final boolean isStopped() {
        return isIdle();
    }

    // State persistence

    public final synchronized void readState(DataInput in) throws IOException {
        // The stream must hold a count followed by that many id-prefixed records, the layout
        // writeState produces.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            readRecord(in.readInt(), in);
        }
    }

    private synchronized void readRecord(int recordType, DataInput in) throws IOException {
        // An id matching no factory, such as the 0 written when nothing was active, leaves
        // selectedFactory unchanged.
        if (recordType == SERIAL_ID) {
            int id = in.readInt();
            for (int i = 0; i < factories.length; i++) {
                ConnectionFactory f = factories[i];
                if (f.id == id) {
                    selectedFactory = f;
                    break;
                }
            }

        } else if (recordType == SERIAL_NETADDR) {
            secondaryFactory.host = in.readUTF();

        } else if (recordType == SERIAL_ADDRESS) {
            secondaryFactory.port = in.readUTF();

        } else if (recordType == SERIAL_COORDS) {
            // Read order matches writeRecord: time, then latitude, then longitude.
            long time = in.readLong();
            int lat = in.readInt();
            int lon = in.readInt();

            latitude = lat;
            longitude = lon;
            fixTime = time;

            // Splits the restored fix into the parts used by formatPosition; a saved empty fix of
            // zeros yields 0 degrees north and 0 degrees east.
            parseCoordinates(lat, lon);
        }
    }

    public final synchronized void writeState(DataOutput out) throws IOException {
        int count = serialFields.length;
        out.writeInt(count);

        for (int i = 0; i < count; i++) {
            writeRecord(serialFields[i], out);
        }
    }

    /**
     * Writes the id then its payload: ID an int, COORDS a long and two ints, NETADDR and ADDRESS
     * one UTF string each; readRecord reads the same layout back.
     */
    public synchronized void writeRecord(int recordId, DataOutput out) throws IOException {
        out.writeInt(recordId);

        if (recordId == SERIAL_ID) {
            if (activeFactory != null) {
                out.writeInt(activeFactory.id);
            } else {
                out.writeInt(0);
            }

        } else if (recordId == SERIAL_NETADDR) {
            out.writeUTF(secondaryFactory.host);

        } else if (recordId == SERIAL_ADDRESS) {
            out.writeUTF(secondaryFactory.port);

        } else if (recordId == SERIAL_COORDS) {
            // Zeros mean no fix, so a stream restored from them has fixTime 0 and a position of 0,
            // 0.
            long time = 0;
            int lat = 0;
            int lon = 0;

            // Only persist a known fix that did not come from link type 3
            if (fixTime > 0 && linkType != 3) {
                time = fixTime;
                lat = latitude;
                lon = longitude;
            }

            out.writeLong(time);
            out.writeInt(lat);
            out.writeInt(lon);
        }
    }

    // --- Connection management ---

    public final synchronized boolean connect() {
        // Start order is the active factory, then a ready factory restored by readState, then the
        // serial factory; false only when none exists.
        if (activeFactory != null) {
            activeFactory.start();
            return true;
        }

        if (selectedFactory != null && selectedFactory.isReady()) {
            selectedFactory.start();
            return true;
        }

        if (primaryFactory != null) {
            primaryFactory.start();
            return true;
        }

        return false;
    }

    public final synchronized void setActiveFactory(ConnectionFactory f) {
        // Any previous connection is closed first, so at most one connection is open.
        disconnect();

        activeFactory = f;
        connection = activeFactory.createConnection();
        connection.open();
    }

    public final synchronized void disconnect() {
        if (connection == null) {
            return;
        }

        // Done while connection is still set, because scheduleUpdate skips notification once it
        // is null.
        updateState(connection, STATE_NOT_STARTED);

        // Close failures are swallowed and connection is cleared in finally, so a later
        // setActiveFactory starts from no connection.
        if (connection != null) {
            try {
                connection.close();

            } catch (Throwable e) {
            } finally {
                connection = null;
            }
        }

        System.gc();
    }

    // True when the fix type is at most 2 and the state is connected

    public static boolean isUsableFix(int fix, int state) {
        // With fix types 1 to 4, only 1 and 2 count as usable; any state other than connected
        // makes it false.
        return (fix <= 2)
            && state == STATE_CONNECTED;
    }

    public final boolean hasUsableFix() {
        return isUsableFix(fixType, state);
    }

    // Coordinate computation

    public static int toCoordinate(int degrees, int minutes, int fraction, char direction) {
        // fraction is in ten-thousandths of a minute, so fraction * 60 / 10000 gives seconds.
        // Example: 10, 30, 5000 and 'S' give 119304650 + 5965232.4 + 99420.54, about 125369303,
        // negated and truncated to roughly -125369300 within float precision.
        float value = degrees * COORD_PER_DEGREE
            + minutes * COORD_PER_MINUTE
            + fraction * 60 * COORD_PER_SECOND / 10000.0F;

        // Only 'S' and 'W' negate; any other character, including 'N', 'E' or 'X', leaves the
        // value positive.
        switch (direction) {
            case 'S':
            case 'W':
                value *= -1;
                break;
        }

        return (int) value;
    }

    // Satellite tracking

    public final void setSatellite(int number, short id, short elevation, short azimuth) {
        // number is 1-based: satellite 1 goes into slot 0.
        if (number >= 1 && number <= 32) {
            satellites[number - 1].set(id, elevation, azimuth);
        }
    }

    public final void clearSatellite(int number) {
        if (number > 0 && number <= 32) {
            satellites[number - 1].clear();
        }
    }

    public final void resetSatellites() {
        for (short i = 32; i != 0;) {
            satellites[--i].reset();
        }
    }

    public final void refreshSatellites() {
        for (short i = 32; i != 0;) {
            satellites[--i].refresh();
        }
    }

    // Position update

    public final synchronized void setPosition(
            Connection source, int latitude, int longitude,
            short speed, short course) {

        // Drops updates when closed or when they come from a replaced connection.
        if (connection == null || source != connection) {
            return;
        }

        this.fixTime = System.currentTimeMillis();
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;

        // Course only changes while speed is positive; at 0 or below the previous course stays.
        if (this.speed > 0) {
            this.course = course;
        }

        if (activeFactory != null) {
            // Remembered so writeRecord can decide whether this fix is saved.
            linkType = activeFactory.id;
        }

        // Limited to one dispatch per 500 ms while the state is unchanged.
        scheduleUpdate();
    }

    // Recency check

    public final boolean isRecent() {
        // True only for a fix taken less than 2000 ms ago; with fixTime 0 it is false.
        return (System.currentTimeMillis() - fixTime) < 2000;
    }

    // Formatted coordinate display

    public final String formatPosition() {
        // Recomputes the parts from the current latitude and longitude, so the text follows the
        // latest setPosition.
        parseCoordinates(latitude, longitude);

        coordBuffer.setLength(0);
        coordBuffer.append(latDegrees);
        coordBuffer.append('\u00B0');
        coordBuffer.append(latMinutes);
        coordBuffer.append('\'');
        // Converts ten-thousandths of a minute to whole seconds: 5000 becomes 30.
        coordBuffer.append((int) (latFraction * 60.0 / 10000.0));
        coordBuffer.append('"');
        coordBuffer.append(latHemisphere);
        coordBuffer.append(',');
        coordBuffer.append(' ');

        coordBuffer.append(lonDegrees);
        coordBuffer.append('\u00B0');
        coordBuffer.append(lonMinutes);
        coordBuffer.append('\'');
        coordBuffer.append((int) (lonFraction * 60.0 / 10000.0));
        coordBuffer.append('"');
        coordBuffer.append(lonHemisphere);

        return coordBuffer.toString();
    }

    // Coordinate decomposition

    public final void parseCoordinates(int latitude, int longitude) {
        // The sign picks the hemisphere and is then dropped, so the parts below are all
        // non-negative.
        char hemisphere = 'N';
        if (latitude < 0) {
            hemisphere = 'S';
            latitude *= -1;
        }

        // Degrees, minutes and 1/10000 of a minute
        int degrees = (int) (latitude / COORD_PER_DEGREE);
        // Each step takes whole units and keeps the remainder: 125369303 gives 10 degrees with
        // 6064653 left, then 30 minutes with about 99420 left.
        latitude = (int) (latitude - degrees * COORD_PER_DEGREE);

        int minutes = (int) (latitude / COORD_PER_MINUTE);
        latitude = (int) (latitude - minutes * COORD_PER_MINUTE);

        // latitude / 60 is integer division: 99420 / 60 = 1657, and 1657 / 3314.018 * 10000 is
        // about 4999.97, truncated to 4999. The remainder keeps the result below 10000.
        int fraction = (int) (latitude / 60 / COORD_PER_SECOND * 10000.0F);
        fraction %= 10000;

        // Finally, store these values
        latDegrees = degrees;
        latMinutes = minutes;
        latFraction = fraction;
        latHemisphere = hemisphere;

        // Longitude repeats the same steps with 'E' and 'W'.
        hemisphere = 'E';
        if (longitude < 0) {
            hemisphere = 'W';
            longitude *= -1;
        }

        degrees = (int) (longitude / COORD_PER_DEGREE);
        longitude = (int) (longitude - degrees * COORD_PER_DEGREE);

        minutes = (int) (longitude / COORD_PER_MINUTE);
        longitude = (int) (longitude - minutes * COORD_PER_MINUTE);

        fraction = (int) (longitude / 60 / COORD_PER_SECOND * 10000.0F);
        fraction %= 10000;

        lonDegrees = degrees;
        lonMinutes = minutes;
        lonFraction = fraction;
        lonHemisphere = hemisphere;
    }

    // Update listener management

    public final void addListener(PositionListener listener) {
        // Listeners are kept by the shared UpdateTask that scheduleUpdate dispatches.
        updateTask.addListener(listener);
    }

    public final void removeListener(PositionListener listener) {
        updateTask.removeListener(listener);
    }

    // Schedule asynchronous update callback

    public final void scheduleUpdate() {
        // Nothing is sent without a connection. Otherwise a state change passes at once and
        // repeats are spaced 500 ms apart: positions every 100 ms notify about every fifth one.
        if (connection != null) {
            if (state != previousState
                || System.currentTimeMillis() - lastNotifyTime >= NOTIFY_INTERVAL) {

                lastNotifyTime = System.currentTimeMillis();
                previousState = state;
                notifier.dispatch(updateTask, 0);
            }
        }
    }

    private int compassX = 0;
    private int compassY = 0;

    private float updateLat = 0;
    private float updateLon = 0;

    private void normalizeAngles() {
        // Java's % keeps the dividend's sign, so each value ends with magnitude below 60 and its
        // original sign.
        updateLat %= 3600.0f;
        updateLat %= 60.0f;
        updateLon %= 3600.0f;
        updateLon %= 60.0f;
    }

    public int originX;
    public int originY;
    public int extentX;
    public int extentY;
    public int minFix;

    /**
     * Returns false and changes nothing when syncFlag is below minFix; otherwise stores x and y
     * and derives values in units of 1024, so x 3072 with originX 1024 gives 2.0.
     */
    public final synchronized boolean updateOffset(int syncFlag, int x, int y) {
        if (syncFlag < minFix) {
            return false;
        }

        compassX = x;
        compassY = y;

        updateLat = (compassX - originX) / 1024.0f;
        updateLon = (compassY - originY) / 1024.0f;
        normalizeAngles();

        return true;
    }
}
