// Stand-in for the phone's JSR-75 PIM entry point: opens the contact list, read from the UTF-8 file
// named by the system property "pim.contacts" (one contact a line: name<TAB>email=..<TAB>tel=..).
// A missing property or file gives an empty list.
package javax.microedition.pim;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

public class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    private static final PIM INSTANCE = new PIM();

    protected PIM() {
    }

    public static PIM getInstance() {
        return INSTANCE;
    }

    /**
     * Both arguments are ignored in this stub: any type and mode give the contacts read from the
     * file. JSR-75 throws IllegalArgumentException for an invalid type or mode.
     */
    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        final Vector contacts = new Vector();
        String path = System.getProperty("pim.contacts");
        if (path != null) {
            try {
                InputStream in = new FileInputStream(path);
                try {
                    Reader r = new InputStreamReader(in, "UTF-8");
                    StringBuffer line = new StringBuffer();
                    int c;
                    while ((c = r.read()) != -1) {
                        if (c == '\n') {
                            addContact(contacts, line.toString());
                            line.setLength(0);
                        } else if (c != '\r') {
                            line.append((char) c);
                        }
                    }
                    addContact(contacts, line.toString());
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // no contacts file: the list stays empty
            }
        }
        return new ContactList() {
            public Enumeration items() {
                return contacts.elements();
            }

            // Closing does nothing in this stub, so items() still works afterwards; in JSR-75,
            // using a closed list throws PIMException.
            public void close() {
            }
        };
    }

    private static void addContact(Vector contacts, String line) {
        if (line.length() == 0) {
            return;
        }
        final Vector names = new Vector();
        final Vector emails = new Vector();
        final Vector tels = new Vector();
        int start = 0;
        boolean first = true;
        while (start <= line.length()) {
            int tab = line.indexOf('\t', start);
            if (tab < 0) {
                tab = line.length();
            }
            String field = line.substring(start, tab);
            if (first) {
                names.addElement(field);
                first = false;
            } else if (field.startsWith("email=")) {
                emails.addElement(field.substring(6));
            } else if (field.startsWith("tel=")) {
                tels.addElement(field.substring(4));
            }
            start = tab + 1;
        }
        contacts.addElement(new Contact() {
            public int countValues(int field) {
                return values(field).size();
            }

            public String getString(int field, int index) {
                return (String) values(field).elementAt(index);
            }

            private Vector values(int field) {
                if (field == EMAIL) {
                    return emails;
                }
                if (field == TEL) {
                    return tels;
                }
                if (field == FORMATTED_NAME) {
                    return names;
                }
                return new Vector();
            }
        });
    }
}
