// Stand-in for the JSR-179 Criteria: the wanted qualities of a location provider (none kept here).
package javax.microedition.location;

public class Criteria {

    public Criteria() {
    }
}
