/*
 * The search categories, from the data file "id<TAB>code<TAB>kind<TAB>name<TAB>description".
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class CategoryList {
    /**
     * Each array is indexed by row position in the file.
     */
    public final int[] types;
    private final int[] ids;
    private final String[] codes;
    private final String[] names;
    private final String[] descriptions;

    /**
     * Each row is split on tabs. A row with fewer than five fields, or with a non-numeric id or
     * kind, throws an unchecked exception. For example, "12\tFOOD\t3\tFood\tEating" gives id 12
     * and kind 3.
     */
    public CategoryList(InputStream in) throws IOException {
        Vector rows = new Vector();
        Texts.readLines(in, rows);
        int count = rows.size();
        types = new int[count];
        ids = new int[count];
        codes = new String[count];
        names = new String[count];
        descriptions = new String[count];
        for (int i = 0; i < count; i++) {
            String[] fields = ResourceDownloader.split((String) rows.elementAt(i), '\t');
            ids[i] = Integer.parseInt(fields[0]);
            codes[i] = fields[1];
            types[i] = Integer.parseInt(fields[2]);
            names[i] = fields[3];
            descriptions[i] = fields[4];
        }
    }

    public int size() {
        return ids.length;
    }

    public int getId(int index) {
        return ids[index];
    }

    /** The index of the category with this id, -1 when there is none. */
    public int indexOf(int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    public String getCode(int index) {
        return codes[index];
    }

    public String getName(int index) {
        return names[index];
    }

    public String getDescription(int index) {
        return descriptions[index];
    }
}
