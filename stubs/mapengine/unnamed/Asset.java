/*
 * Stand-in for the map engine and renderer: a named map asset (image, graphic or symbol store, or a
 * marker symbol). The stand-in draws a marker's asset as its name.
 */
package unnamed;

public final class Asset {
    public final String name;

    public Asset(String name) {
        this.name = name;
    }
}
