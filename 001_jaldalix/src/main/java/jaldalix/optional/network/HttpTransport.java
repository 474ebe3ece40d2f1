/*
 * Carries out the three transport operations over HttpURLConnection: get, post and download each
 * call doRequest with their own mix of body, token, file path and method flag. doRequest opens the
 * connection and installs a lazily built SSL socket factory on HTTPS connections. It then sets
 * timeouts and fixed headers, adds a formatted token header if there is a token, writes the post
 * body, and reads a 200 response into memory or into a file. The tracker is given the URL before
 * the request and a response header with the status afterwards, on success and on failure.
 */
package jaldalix.optional.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import ms.bd.c.j;
import ms.bd.c.l;

public final class HttpTransport
  extends BaseTransport
{
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Built on the first HTTPS request and reused afterwards; the null check is repeated inside the
   * lock so two threads arriving together do not both build it.
   */
  private SSLSocketFactory sslSocketFactory;
  
  /**
   * Performs the request and returns the status code as a string (-1 when the request failed,
   * also after a 200 whose body could not be read) together with the response body (null when
   * it was written to filePath or the request failed).
   */
  private Object[] doRequest(String url, byte[] body, String token, String filePath, boolean isPost)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { url, body, token, filePath, new Byte(isPost ? (byte)1 : (byte)0) }, this, changeQuickRedirect, false, "");
    if (result != null) {
      return (Object[])result.result;
    }
    l.a tracker = new l.a();
    HttpURLConnection connection = null;
    OutputStream requestStream = null;
    InputStream responseStream = null;
    int responseCode = -1;
    byte[] responseBody = null;
    try
    {
      connection = (HttpURLConnection)new URL(url).openConnection();
      if ((connection instanceof HttpsURLConnection))
      {
        if (this.sslSocketFactory == null) {
          synchronized (HttpTransport.class)
          {
            if (this.sslSocketFactory == null)
            {
              SSLContext sslContext = SSLContext.getInstance((String)j.a(16777217, 0, 0L, "", new byte[0]));
              // Null key managers, trust managers and random source make SSLContext.init use the
              // platform defaults.
              sslContext.init(null, null, null);
              this.sslSocketFactory = sslContext.getSocketFactory();
            }
          }
        }
        ((HttpsURLConnection)connection).setSSLSocketFactory(this.sslSocketFactory);
      }
      // Connecting may take up to 10 seconds and each read may block up to 5 seconds; a timeout
      // throws and ends in the catch block with a -1 result.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(5000);
      connection.setRequestProperty((String)j.a(16777217, 0, 0L, "", new byte[0]), (String)j.a(16777217, 0, 0L, "", new byte[0]));
      connection.setRequestProperty((String)j.a(16777217, 0, 0L, "", new byte[0]), (String)j.a(16777217, 0, 0L, "", new byte[0]));
      connection.setRequestProperty((String)j.a(16777217, 0, 0L, "", new byte[0]), (String)j.a(16777217, 0, 0L, "", new byte[0]));
      connection.setRequestProperty((String)j.a(16777217, 0, 0L, "", new byte[0]), (String)j.a(16777217, 0, 0L, "", new byte[0]));
      // The header is added only for a token with at least one non-whitespace character; a null,
      // empty or blank token sends no such header.
      if ((token != null) && (token.trim().length() > 0)) {
        connection.setRequestProperty((String)j.a(16777217, 0, 0L, "", new byte[0]), String.format((String)j.a(16777217, 0, 0L, "", new byte[0]), new Object[] { token }));
      }
      tracker.a(url);
      if (isPost)
      {
        // A post needs a non-null body, since writing a null array throws NullPointerException,
        // which the catch block turns into the -1 result.
        connection.setRequestMethod((String)j.a(16777217, 0, 0L, "", new byte[0]));
        connection.setDoOutput(true);
        requestStream = new DataOutputStream(connection.getOutputStream());
        requestStream.write(body);
        requestStream.flush();
      }
      // A status other than 200 is returned as it is with a null body, and nothing is read from
      // the error stream.
      responseCode = connection.getResponseCode();
      tracker.b(connection.getHeaderField((String)j.a(16777217, 0, 0L, "", new byte[0])), responseCode);
      if (responseCode == 200)
      {
        responseStream = new BufferedInputStream(connection.getInputStream());
        // The body goes to the given file, or is kept in memory when no file is given.
        OutputStream outputStream;
        if (filePath != null) {
          outputStream = new FileOutputStream(filePath);
        } else {
          outputStream = new ByteArrayOutputStream();
        }
        // Each read copies at most 256 bytes, so a 600-byte body needs at least three reads; the
        // loop ends when read returns -1 at end of stream.
        byte[] buffer = new byte[256];
        for (;;)
        {
          int read = responseStream.read(buffer);
          if (read <= 0) {
            break;
          }
          outputStream.write(buffer, 0, read);
        }
        outputStream.flush();
        // Only the in-memory case yields a body array; when a file path was given the data is on
        // disk and the second result element stays null.
        if ((outputStream instanceof ByteArrayOutputStream)) {
          responseBody = ((ByteArrayOutputStream)outputStream).toByteArray();
        } else {
          responseBody = null;
        }
        outputStream.close();
      }
    }
    catch (Exception e)
    {
      String message = (String)j.a(16777217, 0, 0L, "", new byte[0]);
      // The tracker gets the status before it is reset to -1, so a failure after getResponseCode
      // still reports the real status, and -1 if none was read.
      tracker.a(connection != null ? connection.getHeaderField((String)j.a(16777217, 0, 0L, "", new byte[0])) : null, responseCode);
      responseCode = -1;
      responseBody = null;
    }
    finally
    {
      // The response stream is closed first, then the request stream, then the connection is
      // disconnected; each step catches its own failure, so one error does not skip the rest.
      closeStream(responseStream);
      closeStream(requestStream);
      if (connection != null) {
        try
        {
          connection.disconnect();
        }
        catch (Exception e)
        {
          String message = (String)j.a(16777217, 0, 0L, "", new byte[0]);
        }
      }
    }
    // The status is returned as a decimal string, for example "200" or "-1".
    return new Object[] { String.valueOf(responseCode), responseBody };
  }
  
  @Override
  public Object[] download(String url, String filePath)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { url, filePath }, this, changeQuickRedirect, false, "");
    if (result != null) {
      return (Object[])result.result;
    }
    // A download is a GET with no token whose body is streamed to filePath; a null path keeps the
    // body in memory, as get does.
    return doRequest(url, null, null, filePath, false);
  }
  
  @Override
  public Object[] get(String url, String token)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { url, token }, this, changeQuickRedirect, false, "");
    if (result != null) {
      return (Object[])result.result;
    }
    return doRequest(url, null, token, null, false);
  }
  
  @Override
  public Object[] post(String url, byte[] body, String token)
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { url, body, token }, this, changeQuickRedirect, false, "");
    if (result != null) {
      return (Object[])result.result;
    }
    return doRequest(url, body, token, null, true);
  }
}
