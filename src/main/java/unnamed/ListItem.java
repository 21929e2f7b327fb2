/*
 * Abstract list entry keyed by a string, carrying a title, a subtitle, a row/column pair and a
 * flag word. The result of Size.a on the column and row is stored once at construction and
 * returned by isValid.
 */
package unnamed;

public abstract class ListItem implements ci {
    public final String key;
    public final String title;
    public final String subtitle;
    public final int rowIndex;
    public final int colIndex;
    public String hint;
    private final boolean valid;
    private int flags;
    public boolean selected;

    public ListItem(String key, String title, String subtitle, int rowIndex, int colIndex) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
        this.valid = Size.a(this.colIndex, this.rowIndex);
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public String getDisplayText() {
        // Title and subtitle are joined by a comma, so "Park" and "North" give "Park, North"; an
        // empty or null subtitle gives the title alone.
        return this.subtitle != null && this.subtitle.length() != 0 ? this.title + ", " + this.subtitle : this.title;
    }

    public final int getRowIndex() {
        return this.rowIndex;
    }

    public final int getColIndex() {
        return this.colIndex;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isValid() {
        return this.valid;
    }

    public boolean equals(Object other) {
        // Equality looks only at key; two items with null keys are equal.
        return other instanceof ListItem && (this.key == null ? ((ListItem)other).key == null : this.key.equals(((ListItem)other).key));
    }

    public final String getHint() {
        return this.hint;
    }

    /**
     * Flags only accumulate here: flags 1 with mask 4 becomes 5, and 5 is returned.
     */
    public final int addFlags(int mask) {
        this.flags |= mask;
        return this.flags;
    }

    public final int getFlags() {
        return this.flags;
    }
}
