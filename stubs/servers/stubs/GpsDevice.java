// Stands in for an external GPS receiver: a TCP server that replays an NMEA 0183 file to each
// client, one epoch (a GGA sentence and those after it up to the next GGA) per second, looping,
// until the client disconnects.
// Usage: java -cp <classes> stubs.GpsDevice bindHost port nmeaFile
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GpsDevice {

    public static void main(String[] args) throws IOException {
        String host = args[0];
        int port = Integer.parseInt(args[1]);
        List<String> epochs = new ArrayList<>();
        StringBuilder epoch = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(args[2]), StandardCharsets.US_ASCII)) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.substring(3).startsWith("GGA") && epoch.length() > 0) {
                epochs.add(epoch.toString());
                epoch.setLength(0);
            }
            epoch.append(line).append("\r\n");
        }
        if (epoch.length() > 0) {
            epochs.add(epoch.toString());
        }
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName(host));
        System.out.println("GpsDevice listening on " + host + ":" + port + ", " + epochs.size() + " epochs");
        while (true) {
            Socket s = ss.accept();
            new Thread(() -> serve(s, epochs)).start();
        }
    }

    private static void serve(Socket s, List<String> epochs) {
        try (Socket socket = s; OutputStream out = socket.getOutputStream()) {
            while (true) {
                for (String epoch : epochs) {
                    out.write(epoch.getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    Thread.sleep(1000);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }
}
