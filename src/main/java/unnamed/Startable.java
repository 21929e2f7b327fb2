/*
 * Something the Installer starts once the install is done.
 */
package unnamed;

public interface Startable {
    void start();
}
