// Stands in for the tracking server: accepts TCP connections and appends each non-empty text line
// a client sends to a record file.
// Usage: java -cp <classes> stubs.TrackingServer bindHost port recordFile
package stubs;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TrackingServer {

    public static void main(String[] args) throws IOException {
        String host = args[0];
        int port = Integer.parseInt(args[1]);
        final String recordFile = args[2];
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName(host));
        System.out.println("TrackingServer listening on " + host + ":" + port);
        while (true) {
            final Socket s = ss.accept();
            new Thread(() -> serve(s, recordFile)).start();
        }
    }

    static void serve(Socket s, String recordFile) {
        try (Socket sock = s;
             BufferedReader in = new BufferedReader(
                     new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isEmpty()) {
                    record(recordFile, line);
                }
            }
        } catch (IOException e) {
            System.err.println("TrackingServer: " + e);
        }
    }

    static synchronized void record(String recordFile, String line) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(recordFile, true), StandardCharsets.UTF_8)) {
            w.write(line + "\n");
            w.flush();
        }
    }
}
