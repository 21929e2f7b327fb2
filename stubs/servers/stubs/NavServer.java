// Stands in for the navigation server: a small HTTP/1.0 server that serves the string table,
// searches a places file, gives place details and straight-line routes, and records position
// reports and sent messages to a file.
// Usage: java -cp <classes> stubs.NavServer bindHost port stringsFile placesFile recordFile
package stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class NavServer {

    static class Place {
        String id, name, catId, lat, lon, details;
    }

    private final byte[] strings;
    private final List<Place> places = new ArrayList<>();
    private final String recordFile;

    NavServer(String stringsFile, String placesFile, String recordFile) throws IOException {
        this.strings = Files.readAllBytes(Paths.get(stringsFile));
        this.recordFile = recordFile;
        for (String line : Files.readAllLines(Paths.get(placesFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t", -1);
            Place p = new Place();
            p.id = f[0];
            p.name = f[1];
            p.catId = f[2];
            p.lat = f[3];
            p.lon = f[4];
            p.details = f[5];
            places.add(p);
        }
    }

    public static void main(String[] args) throws IOException {
        String host = args[0];
        int port = Integer.parseInt(args[1]);
        final NavServer server = new NavServer(args[2], args[3], args[4]);
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName(host));
        System.out.println("NavServer listening on " + host + ":" + port);
        while (true) {
            final Socket s = ss.accept();
            new Thread(() -> server.handle(s)).start();
        }
    }

    void handle(Socket s) {
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            String requestLine = readLine(in);
            String header;
            do {
                header = readLine(in);
            } while (header != null && !header.isEmpty());
            int status = 404;
            String body = "Not found\n";
            byte[] bytes = null;
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length >= 2) {
                String target = parts[1];
                int q = target.indexOf('?');
                String path = q < 0 ? target : target.substring(0, q);
                Map<String, String> params = parseQuery(q < 0 ? "" : target.substring(q + 1));
                String result = null;
                if (path.equals("/strings")) {
                    bytes = strings;
                    status = 200;
                } else if (path.equals("/search")) {
                    result = search(param(params, "q"), params.get("cat"));
                } else if (path.equals("/place")) {
                    result = place(param(params, "id"));
                } else if (path.equals("/route")) {
                    result = route(param(params, "from"), param(params, "to"));
                } else if (path.equals("/position")) {
                    record("position\t" + param(params, "lat") + "\t" + param(params, "lon") + "\t"
                            + param(params, "time"));
                    result = "OK";
                } else if (path.equals("/send")) {
                    record("message\t" + param(params, "channel") + "\t" + param(params, "address") + "\t"
                            + param(params, "label") + "\t" + param(params, "place") + "\t"
                            + param(params, "name") + "\t" + param(params, "type"));
                    result = "OK";
                }
                if (result != null) {
                    status = 200;
                    body = result;
                }
            }
            if (bytes == null) {
                bytes = body.getBytes(StandardCharsets.UTF_8);
            }
            OutputStream out = sock.getOutputStream();
            String head = "HTTP/1.0 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            System.err.println("NavServer: " + e);
        }
    }

    static final int FIRST_HITS = 4;

    String search(String text, String cat) {
        String needle = text.toLowerCase(Locale.ROOT);
        Map<Integer, List<Place>> byCat = new TreeMap<>();
        for (Place p : places) {
            if (p.name.toLowerCase(Locale.ROOT).contains(needle)
                    || p.details.toLowerCase(Locale.ROOT).contains(needle)) {
                byCat.computeIfAbsent(Integer.valueOf(p.catId), k -> new ArrayList<>()).add(p);
            }
        }
        StringBuilder sb = new StringBuilder();
        if (cat != null) {
            List<Place> hits = byCat.getOrDefault(Integer.valueOf(cat), new ArrayList<>());
            sb.append("T\t").append(cat).append('\t').append(hits.size()).append('\n');
            for (Place p : hits) {
                appendPlace(sb, p);
            }
            return sb.toString();
        }
        for (Map.Entry<Integer, List<Place>> e : byCat.entrySet()) {
            sb.append("T\t").append(e.getKey()).append('\t').append(e.getValue().size()).append('\n');
        }
        // The first FIRST_HITS matches, in category order, come at once; the client asks for the
        // rest of a category with cat.
        int given = 0;
        for (List<Place> hits : byCat.values()) {
            for (int i = 0; i < hits.size() && given < FIRST_HITS; i++, given++) {
                appendPlace(sb, hits.get(i));
            }
        }
        return sb.toString();
    }

    private static void appendPlace(StringBuilder sb, Place p) {
        sb.append("P\t").append(p.id).append('\t').append(p.name).append('\t').append(p.lat).append('\t')
                .append(p.lon).append('\t').append(p.catId).append('\n');
    }

    String place(String id) {
        for (Place p : places) {
            if (p.id.equals(id)) {
                return "D\t" + p.details + "\n";
            }
        }
        return null;
    }

    static String route(String from, String to) {
        String[] a = from.split(",");
        String[] b = to.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(a[0]));
        double lon1 = Math.toRadians(Double.parseDouble(a[1]));
        double lat2 = Math.toRadians(Double.parseDouble(b[0]));
        double lon2 = Math.toRadians(Double.parseDouble(b[1]));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
        long metres = Math.round(2 * 6371000.0 * Math.asin(Math.sqrt(h)));
        return "R\t" + metres + "\n"
                + "L\t" + a[0] + "\t" + a[1] + "\n"
                + "L\t" + b[0] + "\t" + b[1] + "\n";
    }

    synchronized void record(String line) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(recordFile, true), StandardCharsets.UTF_8)) {
            w.write(line + "\n");
            w.flush();
        }
    }

    private static String param(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return params;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        if (c == -1 && sb.length() == 0) {
            return null;
        }
        return sb.toString();
    }
}
