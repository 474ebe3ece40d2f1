/*
 * Gates incoming commands on a permission check, then sends three command codes to abstract post,
 * get and download methods that a subclass implements and hands every other code to the
 * superclass's a method. Each method first offers its arguments to PatchProxy, and when that
 * returns a result, the result is used in place of the normal body. The closeStream overloads let
 * subclasses release streams in a finally block without handling null streams or failed closes
 * themselves.
 */
package jaldalix.optional.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ms.bd.c.a;
import ms.bd.c.b;
import ms.bd.c.j;

import org.json.JSONException;

public abstract class BaseTransport
  extends b.a
{
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Closes a stream that may be null; an IOException from close is caught and not rethrown, so
   * calling this from a finally block adds no new exception.
   */
  protected void closeStream(InputStream stream)
  {
    if (PatchProxy.proxy(new Object[] { stream }, this, changeQuickRedirect, false, "") != null) {
      return;
    }
    if (stream != null) {
      try
      {
        stream.close();
        return;
      }
      catch (IOException e)
      {
        String message = (String)j.a(16777217, 0, 0L, "", new byte[0]);
      }
    }
  }
  
  /**
   * Output-stream version of the overload above, with the same handling of null and failed closes.
   */
  protected void closeStream(OutputStream stream)
  {
    if (PatchProxy.proxy(new Object[] { stream }, this, changeQuickRedirect, false, "") != null) {
      return;
    }
    if (stream != null) {
      try
      {
        stream.close();
        return;
      }
      catch (IOException e)
      {
        String message = (String)j.a(16777217, 0, 0L, "", new byte[0]);
      }
    }
  }
  
  @Override
  public Object a(int command, int flags, long handle, String target, Object payload)
    throws PackageManager.NameNotFoundException, IOException, ClassNotFoundException, JSONException
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[] { new Integer(command), new Integer(flags), new Long(handle), target, payload }, this, changeQuickRedirect, false, "");
    if (result != null) {
      return result.result;
    }
    // The list holds a single permission name, and the loop below stops at the first name whose
    // check does not return 0, which is PackageManager.PERMISSION_GRANTED.
    String[] permissions = { (String)j.a(16777217, 0, 0L, "", new byte[0]) };
    // Requests are only served while every required permission is granted.
    boolean granted;
    try
    {
      Context context = a.o().p();
      granted = true;
      for (int i = 0; i < permissions.length; i++) {
        if (context.checkPermission(permissions[i], android.os.Process.myPid(), android.os.Process.myUid()) != 0)
        {
          granted = false;
          break;
        }
      }
    }
    catch (Throwable e)
    {
      // Any failure while getting the context or checking, such as a null context, counts as not
      // granted, so the method returns null instead of throwing.
      granted = false;
    }
    if (granted)
    {
      Object response;
      if (command == 196609)
      {
        // For this code the payload must be an Object array with the body bytes first and the
        // token string second; any other shape throws ClassCastException or
        // ArrayIndexOutOfBoundsException.
        Object[] arguments = (Object[])payload;
        response = post(target, (byte[])arguments[0], (String)arguments[1]);
      }
      else if (command == 196610)
      {
        response = get(target, (String)payload);
      }
      else if (command == 196611)
      {
        response = download(target, (String)payload);
      }
      else
      {
        response = super.a(command, flags, handle, target, payload);
      }
      return response;
    }
    return null;
  }
  
  public abstract Object[] download(String url, String filePath);
  
  public abstract Object[] get(String url, String token);
  
  public abstract Object[] post(String url, byte[] body, String token);
}
