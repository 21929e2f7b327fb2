/* The two colours of GameScreen's list screen. */
package unnamed;

public final class ScreenColors {
    /** Screen background: white. */
    public static final int BACKGROUND = 0xFFFFFF;
    /** List text: black. */
    public static final int TEXT = 0x000000;
}
