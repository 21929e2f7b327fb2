/*
 * Stand-in for the map engine and renderer: the motion manager. It holds the view centre (GPS
 * units, x = longitude, y = latitude) and the scale (metres per pixel), and maps between units and
 * view pixels with a flat projection around the centre.
 */
package unnamed;

public final class Scroller {
    /** Metres per unit along a meridian. */
    public static final double METRES_PER_UNIT = GeoMath.EARTH_RADIUS * Math.PI / 180.0
            / GeoMath.UNITS_PER_DEGREE;

    public final Options options;
    public long x;
    public long y;
    /** Metres per pixel. */
    public float scale = 10.0f;
    /** Set by invalidate, cleared when the engine paints. */
    public boolean dirty;
    public boolean stopped;

    public Scroller(Options options) {
        this.options = options;
    }

    public void moveTo(long x, long y) {
        this.x = x;
        this.y = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void invalidate() {
        dirty = true;
    }

    public void stop() {
        stopped = true;
    }

    public void resume() {
        stopped = false;
    }

    /** Metres per unit along the centre's parallel. */
    private double metresPerUnitX() {
        return METRES_PER_UNIT * Math.cos(Math.toRadians(GeoMath.toDegrees((int) y)));
    }

    /** View pixel column of a longitude in units. */
    int toPixelX(long ux) {
        return options.viewWidth / 2 + (int) ((ux - x) * metresPerUnitX() / scale);
    }

    /** View pixel row of a latitude in units (north up). */
    int toPixelY(long uy) {
        return options.viewHeight / 2 - (int) ((uy - y) * METRES_PER_UNIT / scale);
    }

    /**
     * The view's extent in units, {minX, minY, maxX, maxY}, widened by the given pixel margins on
     * each side.
     */
    public long[] getExtent(int marginX, int marginY) {
        long dx = (long) ((options.viewWidth / 2 + marginX) * scale / metresPerUnitX());
        long dy = (long) ((options.viewHeight / 2 + marginY) * scale / METRES_PER_UNIT);
        return new long[] { x - dx, y - dy, x + dx, y + dy };
    }

    /** The view's bounds in pixels: {left, right, top, bottom}. */
    public int[] getBounds() {
        return new int[] { 0, options.viewWidth, 0, options.viewHeight };
    }
}
