// Stand-in for the HTTP client that FileUtils imports under shortened names: a response, whose
// d() tells a success status and g() is its body.
package e;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ac {
    private final ad body;
    private final int code;

    ac(HttpURLConnection connection) throws IOException {
        body = new ad(connection);
        code = connection.getResponseCode();
    }

    public boolean d() {
        return code >= 200 && code < 300;
    }

    public ad g() {
        return body;
    }
}
