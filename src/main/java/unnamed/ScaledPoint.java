/*
 * Reads two unsigned 16-bit coordinates from the stream and maps each through the viewport's
 * CoordinateMapping, times scale plus offset, into x and y. When emit is set, it hands the
 * viewport a new ScaledPoint with those values. It always returns true.
 */
package unnamed;

public final class ScaledPoint extends pp {
    public int x;
    public int y;

    public ScaledPoint(int tag, int type) {
        e = type;
    }

    private ScaledPoint(int x, int y, int id) {
        this.x = x;
        this.y = y;
    }

    public final int getKind() {
        return 1;
    }

    public final boolean transform(int id, rq stream, qx viewport, pp rasterizer, boolean emit) {
        CoordinateMapping mapping = viewport.a_3;
        stream.a();
        char cx = stream.a_5();
        char cy = stream.a_5();
        long rawX = cx * mapping.scale + mapping.offset[0];
        long rawY = cy * mapping.scale + mapping.offset[1];
        // Results beyond int range are clamped to one inside each limit, so 3,000,000,000 becomes
        // 2147483646.
        if (rawX < Integer.MIN_VALUE) {
            rawX = -2147483647L;
        }
        if (rawY < Integer.MIN_VALUE) {
            rawY = -2147483647L;
        }
        if (rawX > Integer.MAX_VALUE) {
            rawX = 2147483646L;
        }
        if (rawY > Integer.MAX_VALUE) {
            rawY = 2147483646L;
        }
        x = (int)rawX;
        y = (int)rawY;
        if (emit) {
            viewport.a(new ScaledPoint(x, y, id));
        }
        return true;
    }
}
