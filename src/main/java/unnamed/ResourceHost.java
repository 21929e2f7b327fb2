/* Compiled for ViewScreen and YieldingTask (no place in the program): what serves their pages and strings. */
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
