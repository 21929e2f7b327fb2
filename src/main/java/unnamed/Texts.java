/*
 * The string table: one "id<TAB>text" line per string, UTF-8. The static copy that screens use is
 * read from the jar; the Installer's loader parses its own copy with the same parser.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

public final class Texts {
    private final Hashtable table = new Hashtable();

    public Texts(InputStream in) throws IOException {
        Vector lines = new Vector();
        readLines(in, lines);
        for (int i = 0; i < lines.size(); i++) {
            addLine((String) lines.elementAt(i));
        }
    }

    /** Adds the stream's non-empty UTF-8 lines to the vector. */
    public static void readLines(InputStream in, Vector lines) throws IOException {
        Reader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer line = new StringBuffer();
        int c;
        do {
            c = reader.read();
            if (c == '\n' || c == -1) {
                if (line.length() > 0) {
                    lines.addElement(line.toString());
                }
                line.setLength(0);
            } else if (c != '\r') {
                line.append((char) c);
            }
        } while (c != -1);
    }

    private void addLine(String line) {
        int tab = line.indexOf('\t');
        if (tab > 0) {
            try {
                Short id = new Short(Short.parseShort(line.substring(0, tab).trim()));
                table.put(id, unescape(line.substring(tab + 1)));
            } catch (NumberFormatException e) {
                // not a string line
            }
        }
    }

    private static String unescape(String text) {
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'n') {
                out.append('\n');
                i++;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The copy shipped in the jar, so screens built before the install have their labels. */
    public static Texts fromJar() {
        try {
            InputStream in = Texts.class.getResourceAsStream("/strings.txt");
            try {
                return new Texts(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("string table missing: " + e);
        }
    }

    public String getText(short id) {
        String text = (String) table.get(new Short(id));
        return text != null ? text : "#" + id;
    }
}
