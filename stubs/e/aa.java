// Stand-in for the HTTP client that FileUtils imports under shortened names: a GET request of one
// URL, made with its builder a_2.
package e;

public class aa {
    final String url;

    aa(String url) {
        this.url = url;
    }

    public static class a_2 {
        private String url;

        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        public aa a() {
            return new aa(url);
        }
    }
}
