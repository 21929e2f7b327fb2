// Stand-in for the phone's JSR-179 LocationProvider: a plain stand-in for the phone's location API.
// It has no positioning hardware: its state is TEMPORARILY_UNAVAILABLE, it never calls a listener
// and getLocation gives a Location that is not valid.
package javax.microedition.location;

public abstract class LocationProvider {

    public static final int AVAILABLE = 1;
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    public static final int OUT_OF_SERVICE = 3;

    protected LocationProvider() {
    }

    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        return new LocationProvider() {
            public int getState() {
                return TEMPORARILY_UNAVAILABLE;
            }

            public void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
            }

            public void reset() {
            }

            public Location getLocation(int timeout) {
                return new Location();
            }
        };
    }

    public abstract int getState();

    public abstract void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge);

    public abstract void reset();

    public abstract Location getLocation(int timeout) throws LocationException, InterruptedException;
}
