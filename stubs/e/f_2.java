// Stand-in for the HTTP client that FileUtils imports under shortened names: the callback of a call.
package e;

import java.io.IOException;

public interface f_2 {
    void onFailure(e_2 call, IOException e);

    void onResponse(e_2 call, ac response) throws IOException;
}
