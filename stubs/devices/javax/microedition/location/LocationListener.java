// Stand-in for the JSR-179 LocationListener: receives location updates and provider state changes.
package javax.microedition.location;

public interface LocationListener {

    void locationUpdated(LocationProvider provider, Location location);

    void providerStateChanged(LocationProvider provider, int newState);
}
