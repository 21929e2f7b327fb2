/*
 * One open link to a GPS receiver: a thread opens the URL (comm: or socket://), reads NMEA 0183
 * lines from it and reports GGA, RMC, GSA and GSV sentences with a valid checksum to the
 * GpsReceiver, passing itself as the source so reports from a replaced link are dropped.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class Connection implements Runnable {
    // GpsReceiver states
    private static final int SEARCHING = 1;
    private static final int CONNECTED = 2;
    private static final int DEAD = 3;
    private static final int NOT_FOUND = 4;

    private final GpsReceiver receiver;
    private final String url;
    private StreamConnection stream;
    private InputStream input;
    private volatile boolean closed;

    // Speed (km/h) and course from the last RMC, passed on with GGA positions.
    private short speed;
    private short course;

    public Connection(GpsReceiver receiver, String url) {
        this.receiver = receiver;
        this.url = url;
    }

    public void open() {
        new Thread(this).start();
    }

    public void run() {
        try {
            StreamConnection s = (StreamConnection) Connector.open(url);
            InputStream in = s.openInputStream();
            synchronized (this) {
                stream = s;
                input = in;
                if (closed) {
                    closeStreams();
                    return;
                }
            }
        } catch (Exception e) {
            if (!closed) {
                receiver.updateState(this, NOT_FOUND);
            }
            return;
        }
        receiver.updateState(this, SEARCHING);
        try {
            read(input);
        } catch (IOException e) {
            // read has reported the link dead
        }
    }

    public void close() throws IOException {
        closed = true;
        synchronized (this) {
            closeStreams();
        }
    }

    private void closeStreams() throws IOException {
        try {
            if (input != null) {
                input.close();
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Reads lines until the stream ends or close is called, handling each; the link is then
     * reported dead unless it was closed.
     */
    public void read(InputStream in) throws IOException {
        StringBuffer line = new StringBuffer(90);
        try {
            int c;
            while (!closed && (c = in.read()) != -1) {
                if (c == '\n') {
                    handleSentence(line.toString().trim());
                    line.setLength(0);
                } else if (line.length() < 200) {
                    line.append((char) c);
                }
            }
        } finally {
            if (!closed) {
                receiver.updateState(this, DEAD);
            }
        }
    }

    /**
     * Handles one sentence such as "$GPGGA,...*hh"; one without a matching checksum is dropped.
     */
    public void handleSentence(String sentence) {
        int star = sentence.lastIndexOf('*');
        if (!sentence.startsWith("$") || star < 0 || star + 3 > sentence.length()) {
            return;
        }
        int sum = 0;
        for (int i = 1; i < star; i++) {
            sum ^= sentence.charAt(i);
        }
        try {
            if (sum != Integer.parseInt(sentence.substring(star + 1, star + 3), 16)) {
                return;
            }
            String[] f = ResourceDownloader.split(sentence.substring(1, star), ',');
            if (f[0].length() != 5) {
                return;
            }
            String type = f[0].substring(2);
            if (type.equals("GGA")) {
                handleGga(f);
            } else if (type.equals("RMC")) {
                handleRmc(f);
            } else if (type.equals("GSA")) {
                handleGsa(f);
            } else if (type.equals("GSV")) {
                handleGsv(f);
            }
        } catch (RuntimeException e) {
            // a malformed field: the sentence is dropped
        }
    }

    // GGA: time, lat, N/S, lon, E/W, quality (0 = no fix), satellites used, ...
    private void handleGga(String[] f) {
        if (Integer.parseInt(f[6]) == 0) {
            receiver.updateState(this, SEARCHING);
            return;
        }
        int lat = coordinate(f[2], f[3]);
        int lon = coordinate(f[4], f[5]);
        receiver.updateState(this, CONNECTED);
        receiver.setPosition(this, lat, lon, speed, course);
    }

    // RMC: time, status (A valid, V void), lat, N/S, lon, E/W, speed in knots, course, date, ...
    private void handleRmc(String[] f) {
        if (!f[2].equals("A")) {
            return;
        }
        int lat = coordinate(f[3], f[4]);
        int lon = coordinate(f[5], f[6]);
        if (f[7].length() > 0) {
            speed = (short) (Float.parseFloat(f[7]) * 1.852F + 0.5F);
        }
        if (f[8].length() > 0) {
            course = (short) Float.parseFloat(f[8]);
        }
        receiver.updateState(this, CONNECTED);
        receiver.setPosition(this, lat, lon, speed, course);
    }

    // GSA: selection mode, fix mode (1 none, 2 2D, 3 3D), ...
    private void handleGsa(String[] f) {
        int mode = Integer.parseInt(f[2]);
        byte fix = 4;
        if (mode == 3) {
            fix = 1;
        } else if (mode == 2) {
            fix = 2;
        } else if (mode == 1) {
            fix = 3;
        }
        receiver.setFixType(this, fix);
    }

    // GSV: messages, message number, satellites in view, then PRN, elevation, azimuth, SNR each.
    private void handleGsv(String[] f) {
        if (receiver.connection != this) {
            return;
        }
        int total = Integer.parseInt(f[1]);
        int number = Integer.parseInt(f[2]);
        int inView = Integer.parseInt(f[3]);
        for (int i = 0; i < 4 && 4 + i * 4 < f.length; i++) {
            int k = 4 + i * 4;
            if (f[k].length() > 0) {
                receiver.setSatellite((number - 1) * 4 + i + 1, (short) Integer.parseInt(f[k]),
                        shortField(f, k + 1), shortField(f, k + 2));
            }
        }
        if (number == total) {
            for (int n = inView + 1; n <= 32; n++) {
                receiver.clearSatellite(n);
            }
        }
    }

    private static short shortField(String[] f, int i) {
        return i < f.length && f[i].length() > 0 ? (short) Integer.parseInt(f[i]) : 0;
    }

    // ddmm.mmmm or dddmm.mmmm with hemisphere letter
    private static int coordinate(String value, String hemisphere) {
        int dot = value.indexOf('.');
        if (dot < 0) {
            dot = value.length();
        }
        int degrees = Integer.parseInt(value.substring(0, dot - 2));
        int minutes = Integer.parseInt(value.substring(dot - 2, dot));
        String fraction = dot < value.length() ? value.substring(dot + 1) : "";
        fraction = (fraction + "0000").substring(0, 4);
        return GpsReceiver.toCoordinate(degrees, minutes, Integer.parseInt(fraction),
                hemisphere.charAt(0));
    }
}
