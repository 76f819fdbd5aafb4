// Stand-in for the HTTP client that FileUtils imports under shortened names: a call, run on a
// background thread with java.net.HttpURLConnection.
package e;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class e_2 {
    private final aa request;

    e_2(aa request) {
        this.request = request;
    }

    public void a(final f_2 callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                callback.onResponse(this, new ac(connection));
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        }).start();
    }
}
