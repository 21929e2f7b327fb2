/*
 * The map view's settings: the view size in pixels and the factor applied to a fitted scale.
 */
package unnamed;

public final class Options {
    public int viewWidth;
    public int viewHeight;
    public float scaleFactor = 1.0f;

    public Options(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
}
