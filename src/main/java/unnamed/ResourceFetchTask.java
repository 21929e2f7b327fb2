/*
 * Fetches bytes from the server at the configured base address plus a suffix as a background task,
 * then hands them to a listener with the request id.
 */
package unnamed;

public final class ResourceFetchTask extends BackgroundTask {
    private int id;
    private String suffix;
    private ResourceListener listener;
    private ServerConfig serverConfig;
    private Object result;

    public ResourceFetchTask(int priority, int id, String suffix, ResourceListener listener) {
        super(priority);
        this.id = id;
        this.suffix = suffix;
        this.serverConfig = App.getInstance().serverConfig;
        this.listener = listener;
    }

    public final void deliverResult() {
        super.deliverResult();
        // The result is cast to byte[], so fetch must have returned a byte array or null.
        listener.onResourceLoaded(id, (byte[])result);
    }

    public final void execute() throws Exception {
        StringBuffer url = new StringBuffer(serverConfig.getBaseUrl());
        url.append(suffix);
        
        result = serverConfig.fetch(url);
    }
}
