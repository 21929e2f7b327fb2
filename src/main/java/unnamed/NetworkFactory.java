/*
 * Opens the GPS link as a TCP socket to host:address; both start from the Nav-GPS-Host and
 * Nav-GPS-Port settings and are saved and restored by GpsReceiver.writeState/readState.
 */
package unnamed;

public class NetworkFactory extends ConnectionFactory {
    public String host;
    public String address;

    public NetworkFactory(int id, GpsReceiver receiver) {
        super(id, receiver);
        host = Features.get("Nav-GPS-Host", "");
        address = Features.get("Nav-GPS-Port", "");
    }

    public String getName() {
        return host + ":" + address;
    }

    public boolean isReady() {
        return host.length() > 0 && address.length() > 0;
    }

    public Connection createConnection() {
        return new Connection(receiver, "socket://" + host + ":" + address);
    }
}
