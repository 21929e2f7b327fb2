// Stand-in for the JSR-179 Location: this stand-in has no positioning hardware, so a Location is
// never valid and has no coordinates.
package javax.microedition.location;

public class Location {

    protected Location() {
    }

    public boolean isValid() {
        return false;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return null;
    }
}
