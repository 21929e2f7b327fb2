/* The colours and lower band height of its background. */
package unnamed;

public final class ButtonStyle {
    public static int lowerBandHeight = 4;
    private static int light = 0x3366CC;
    private static int dark = 0x003399;

    public static int getLight() {
        return light;
    }

    public static int getDark() {
        return dark;
    }
}
