/*
 * Sends one HTTP POST with an optional UTF-8 text body and returns the response text. The static
 * post method opens the connection, writes the body when one is given, reads the reply only on
 * status 200, and then releases the writer, reader, stream and connection in its finally block.
 * Any failure, including a non-200 status, is printed and reaches the caller only as an empty
 * string.
 */
package cn.com.chinatelecom.account.report;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpUtil {
    /**
     * Hot-patch hook: when a patch is installed, PatchProxy returns the patch's result and the
     * method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String post(String url, String param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, param}, null, changeQuickRedirect, true,
                "ba1ef3c508120a2984d791a8a8344bc3");
        if (result != null) {
            return (String) result.result;
        }
        // Stays empty unless a 200 reply is read in full, so an error, timeout or other status
        // returns "" rather than null.
        String body = "";

        InputStream is = null;
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        DataOutputStream bos = null;

        try {
            URLConnection rawConnection = new URL(url).openConnection();
            connection = (HttpURLConnection) ZeusTransformUtils.preCheckCast(rawConnection, HttpURLConnection.class, "jaldalix.plugin.union");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Connect and read timeouts are each 5 * 1000 = 5000 ms.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setUseCaches(false);
            connection.addRequestProperty("Accept-Charset", "UTF-8");

            /** http body **/
            if (!TextUtils.isEmpty(param)) {
                // Writing the body opens the connection implicitly; the stream is closed and set
                // to null here so the finally block does not close it a second time.
                bos = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
                bos.write(param.getBytes("UTF-8"));
                bos.flush();
                bos.close();
                bos = null;
            } else {
                // With no body nothing else would open the connection, so connect is called
                // explicitly.
                connection.connect();
            }

            // getResponseCode sends the request and waits for the status line; any status other
            // than 200 leaves body empty.
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                StringBuilder builder = new StringBuilder();
                // InputStreamReader is built without a charset, so the reply is decoded with the
                // platform default charset.
                reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a trailing newline, so a one-line reply "ok" comes back as
                    // "ok\n".
                    builder.append(line).append("\n");
                }
                body = builder.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return body;
    }
}
