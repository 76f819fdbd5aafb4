// Stand-in for the HTTP client that FileUtils imports under shortened names: a response body, b()
// its length (-1 when unknown) and c() its stream, the error body with an HTTP error status.
package e;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ad {
    private final HttpURLConnection connection;

    ad(HttpURLConnection connection) {
        this.connection = connection;
    }

    public long b() {
        return connection.getContentLengthLong();
    }

    public InputStream c() throws IOException {
        InputStream error = connection.getErrorStream();
        return error != null ? error : connection.getInputStream();
    }
}
