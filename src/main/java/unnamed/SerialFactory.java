/*
 * Opens the GPS link over the phone's serial port; the port name is the Nav-GPS-Serial setting.
 */
package unnamed;

public class SerialFactory extends ConnectionFactory {

    public SerialFactory(int id, GpsReceiver receiver) {
        super(id, receiver);
    }

    public String getName() {
        return Features.get("Nav-GPS-Serial", "COM1");
    }

    public boolean isReady() {
        return true;
    }

    public Connection createConnection() {
        return new Connection(receiver, "comm:" + getName() + ";baudrate=4800");
    }
}
