/*
 * Opens the GPS link as a TCP socket to host:port; both start from the Nav-GPS-Host and
 * Nav-GPS-Port settings and are saved and restored by GpsReceiver.writeState/readState.
 */
package unnamed;

public class NetworkFactory extends ConnectionFactory {
    public String host;
    public String port;

    public NetworkFactory(int id, GpsReceiver receiver) {
        super(id, receiver);
        host = Features.get("Nav-GPS-Host", "");
        port = Features.get("Nav-GPS-Port", "");
    }

    public String getName() {
        return host + ":" + port;
    }

    public boolean isReady() {
        return host.length() > 0 && port.length() > 0;
    }

    public Connection createConnection() {
        return new Connection(receiver, "socket://" + host + ":" + port);
    }
}
