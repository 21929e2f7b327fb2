/*
 * Fetches from the navigation server over HTTP: resources, which it stores in the cache, and the
 * tab-separated answers of the server's other requests.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStoreException;

/**
 * Builds request URLs by appending a path to the current ServerConfig address and reads the whole
 * HTTP body into memory. The body is either stored in the ResourceCache under its name, or decoded
 * as UTF-8 text split into lines and tab-separated fields. Any status other than 200 becomes an
 * IOException, and encode percent-escapes text for use in such a path.
 */
public final class ResourceDownloader {
    private final ResourceCache cache;

    public ResourceDownloader(ResourceCache cache) {
        this.cache = cache;
    }

    public byte[] download(String name) throws IOException, RecordStoreException {
        byte[] data = fetch("/" + name);
        // The cache is written only after the whole body arrived, so a failed fetch leaves the
        // cached copy untouched.
        cache.put(name, data);
        return data;
    }

    public static byte[] fetch(String path) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(ServerConfig.current.address + path);
        try {
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("server answered " + connection.getResponseCode() + " for " + path);
            }
            InputStream in = connection.openInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            // The connection is closed even when the status check or the reading throws.
            connection.close();
        }
    }

    /** The answer's lines, each split at its tabs. */
    public static Vector fetchLines(String path) throws IOException {
        String text = new String(fetch(path), "UTF-8");
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            // The last line may lack a trailing newline; it then runs to the end of the text.
            if (end < 0) {
                end = text.length();
            }
            // Empty lines are skipped rather than giving an array with one empty field.
            if (end > start) {
                lines.addElement(split(text.substring(start, end), '\t'));
            }
            start = end + 1;
        }
        return lines;
    }

    public static String[] split(String line, char separator) {
        Vector fields = new Vector();
        int start = 0;
        int end;
        while ((end = line.indexOf(separator, start)) >= 0) {
            fields.addElement(line.substring(start, end));
            start = end + 1;
        }
        // The text after the last separator is always added, so "a\tb\t" gives three fields, the
        // last one empty, and a line with no separator gives one field.
        fields.addElement(line.substring(start));
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }

    public static String encode(String text) {
        StringBuffer out = new StringBuffer();
        try {
            byte[] bytes = text.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xFF;
                if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '.' || b == '-') {
                    out.append((char) b);
                } else {
                    // Or-ing with 0x100 forces three hex digits and dropping the first keeps two
                    // with any leading zero: a space, 32, gives 0x120, "120", then "%20".
                    out.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        return out.toString();
    }
}
