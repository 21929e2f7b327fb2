/*
 * Wraps the phone's location API (JSR-179): keeps the last valid location it reports. start may
 * throw SecurityException when the program may not use it.
 */
package unnamed;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

public final class LocationService implements PositionSource, LocationListener {
    private static final LocationService instance = new LocationService();

    private LocationProvider provider;
    public Location lastLocation;
    public boolean started;

    public static LocationService getInstance() {
        return instance;
    }

    public void start() {
        if (provider == null) {
            try {
                provider = LocationProvider.getInstance(new Criteria());
            } catch (LocationException e) {
                provider = null;
            }
        }
        if (provider != null) {
            provider.setLocationListener(this, -1, -1, -1);
        }
        started = true;
    }

    /** Runs without the location API: positions come from the GPS receiver alone. */
    public void startWithoutPermission() {
        provider = null;
        started = true;
    }

    public void pause() {
        if (provider != null) {
            provider.setLocationListener(null, -1, -1, -1);
        }
    }

    public void stop() {
        pause();
        if (provider != null) {
            provider.reset();
        }
        started = false;
    }

    public void locationUpdated(LocationProvider source, Location location) {
        if (location.isValid()) {
            lastLocation = location;
        }
    }

    public void providerStateChanged(LocationProvider source, int newState) {
    }
}
