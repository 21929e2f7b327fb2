/*
 * The navigation server's address: the JAD setting, remembered in RMS; changed marks that the
 * stored copy is out of date and must be written at exit.
 */
package unnamed;

public final class ServerConfig {
    public static ServerConfig current;

    public String address;
    public boolean changed;

    public ServerConfig(String stored) {
        address = Features.get("Nav-Server", stored);
        changed = stored == null || !stored.equals(address);
        current = this;
    }
}
