// Stand-in for the HTTP client that FileUtils imports under shortened names: a response, whose
// g() is its body.
package e;

import java.net.HttpURLConnection;

public class ac {
    private final ad body;

    ac(HttpURLConnection connection) {
        body = new ad(connection);
    }

    public ad g() {
        return body;
    }
}
