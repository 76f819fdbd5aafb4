// Stand-in for the HTTP client that FileUtils imports under shortened names: the client, which
// makes a call of a request.
package e;

public class x {
    public e_2 a(aa request) {
        return new e_2(request);
    }
}
