/*
 * Opens one kind of GPS link for a GpsReceiver: the receiver keeps a serial and a network
 * factory, picks one by id and makes it active with start.
 */
package unnamed;

public abstract class ConnectionFactory {
    public final int id;
    protected final GpsReceiver receiver;

    public ConnectionFactory(int id, GpsReceiver receiver) {
        this.id = id;
        this.receiver = receiver;
    }

    public abstract String getName();

    public abstract boolean isReady();

    public abstract Connection createConnection();

    public void start() {
        receiver.setActiveFactory(this);
    }
}
