/* The view that ViewScreen forwards to. */
package unnamed;

/**
 * Every method returns nothing, so a caller gets no result back from the view.
 */
public interface PageView {
    void reset();

    void refresh();

    void showItem(String imageRef, boolean isBusy, boolean delayed);

    void setAnimated(boolean isAnimated);

    void setMuted(boolean doMute);

    void setEnabled(boolean isEnabled);

    void clearCache();
}
