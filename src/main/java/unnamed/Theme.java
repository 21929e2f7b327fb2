/*
 * The colours screens are drawn in.
 */
package unnamed;

public final class Theme {
    public static int getBackgroundColor() {
        return 0xFFFFFF;
    }

    public static int getTextColor() {
        return 0x202020;
    }

    public static int getSelectedTextColor() {
        return 0xFFFFFF;
    }

    public static int getItemBorderColor() {
        return 0x1A3C6E;
    }

    public static int getItemHighlightColor() {
        return 0x2F6DB5;
    }
}
