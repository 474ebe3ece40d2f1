package jaldalix.optional.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The transport's answer to a request, as status string and body. */
@RunWith(RobolectricTestRunner.class)
public class HttpTransportTest {

    @Test
    public void bodyCutOffAfterStatus200IsAFailure() throws Exception {
        // A server that sends 200 and the start of a 100-byte chunk, then closes the connection.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null && !line.isEmpty()) {
                }
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\nshort".getBytes("UTF-8"));
                out.flush();
            } catch (Exception ignored) {
            }
        });
        thread.start();
        try {
            Object[] result = new HttpTransport().get("http://127.0.0.1:" + server.getLocalPort() + "/config", null);
            // Reported as a request that got no answer, not as a 200 with no body.
            assertEquals("-1", result[0]);
            assertNull(result[1]);
        } finally {
            thread.join(5000);
            server.close();
        }
    }
}
