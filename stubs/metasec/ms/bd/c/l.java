// Stand-in for the security SDK's request tracker (ms.bd.c): remembers the last request's URL,
// response header value and status.
package ms.bd.c;

public final class l {
    private l() {
    }

    public static final class a {
        public String url;
        public String header;
        public int status;
        public boolean failed;

        public void a(String url) {
            this.url = url;
        }

        public void b(String header, int status) {
            this.header = header;
            this.status = status;
        }

        public void a(String header, int status) {
            this.header = header;
            this.status = status;
            this.failed = true;
        }
    }
}
