/* What serves the pages and strings of ViewScreen and YieldingTask. */
package unnamed;

public interface ResourceHost {
    String getString(int id);

    App getController();

    String getMainPageParams();

    boolean hasResource(String url);

    void setTitle(String title);

    void back();

    void abortRequest();
}
