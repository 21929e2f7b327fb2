// Stands in for the phone's serial port: MicroEmulator's Connector opens "comm:" URLs through this
// class. The port name maps to a TCP address in the system property microemu.comm.<PORT>, e.g.
// -Dmicroemu.comm.COM1=127.0.0.1:8470, and the port's data is that socket's stream.
package org.microemu.cldc.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.microedition.io.CommConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {

    // name is "comm:<port>[;option=value...]"
    public javax.microedition.io.Connection open(String name) throws IOException {
        String rest = name.substring(name.indexOf(':') + 1);
        int semi = rest.indexOf(';');
        String port = semi < 0 ? rest : rest.substring(0, semi);
        String target = System.getProperty("microemu.comm." + port);
        if (target == null) {
            throw new IOException("No such serial port: " + port);
        }
        int colon = target.lastIndexOf(':');
        int baudRate = 4800;
        int at = rest.indexOf("baudrate=");
        if (at >= 0) {
            int end = rest.indexOf(';', at);
            baudRate = Integer.parseInt(rest.substring(at + 9, end < 0 ? rest.length() : end));
        }
        return new Port(new Socket(target.substring(0, colon),
                Integer.parseInt(target.substring(colon + 1))), baudRate);
    }

    private static final class Port implements CommConnection {
        private final Socket socket;
        private int baudRate;

        Port(Socket socket, int baudRate) {
            this.socket = socket;
            this.baudRate = baudRate;
        }

        public InputStream openInputStream() throws IOException {
            return socket.getInputStream();
        }

        public DataInputStream openDataInputStream() throws IOException {
            return new DataInputStream(openInputStream());
        }

        public OutputStream openOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        public DataOutputStream openDataOutputStream() throws IOException {
            return new DataOutputStream(openOutputStream());
        }

        public void close() throws IOException {
            socket.close();
        }

        public int getBaudRate() {
            return baudRate;
        }

        /**
         * Only the stored number changes in this stub. The data keeps flowing over the TCP socket
         * unchanged, whereas on a real serial port the new rate applies to the line.
         */
        public int setBaudRate(int baudrate) {
            int old = baudRate;
            baudRate = baudrate;
            return old;
        }
    }
}
