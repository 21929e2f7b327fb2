/*
 * Opens the source of a media request when run: remote requests get an HTTP connection, local ones
 * a class resource stream, and the result or error is passed back to the request. Requests that
 * are neither remote nor local are ignored.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

public final class ConnectionLoader implements Runnable {
    private MediaRequest source;

    public ConnectionLoader(MediaRequest media) {
        source = media;
    }

    public final void run() {
        if (source.isRemote()) {
            HttpConnection connection = null;
            try {
                byte[] content;
                // Requests without post data use GET; others use POST with that data.
                if ((content = source.postData) == null) {
                    connection = Http.openGet(((UrlMediaRequest)source).url);
                }
                else {
                    connection = Http.openPost(((UrlMediaRequest)source).url, content);
                }
            }
            catch (IOException e) {
                // The connection is closed before the error is reported to the request.
                if (connection != null) {
                    try {
                        connection.close();
                    }
                    catch (IOException ex) {
                    }
                }
                source.onError(e);
                return;
            }
            source.onConnected(connection);
        }
        else if (source.isLocal()) {
            InputStream input;
            // Local addresses are looked up as class resources; a missing one is reported as an
            // IOException saying File not found.
            if ((input = getClass().getResourceAsStream(((UrlMediaRequest)source).url)) != null) {
                source.onStreamOpened(new DataInputStream(input));
            }
            else {
                source.onError(new IOException("File not found"));
            }
        }
    }
}
