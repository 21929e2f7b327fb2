/* Compiled for GameScreen (no place in the program): its two colours. */
package unnamed;

public final class ScreenColors {
    /** Screen background: white. */
    public static final int T = 0xFFFFFF;
    /** List text: black. */
    public static final int e = 0x000000;
}
