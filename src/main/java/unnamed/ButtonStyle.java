/* Compiled for LabelButton (no place in the program): the colours and lower band height of its background. */
package unnamed;

public final class ButtonStyle {
    public static int a_3 = 4;
    private static int light = 0x3366CC;
    private static int dark = 0x003399;

    public static int h() {
        return light;
    }

    public static int d() {
        return dark;
    }
}
