/*
 * Turns a stored byte array into a String by XORing each byte with every byte of the static key,
 * then decoding with the platform default charset.
 */
package cn.com.chinatelecom.account.api.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.charset.Charset;

public class XorUtils {

  public static ChangeQuickRedirect changeQuickRedirect;
  private static byte[] key;

  static {
    Charset.forName("UTF-8");
    key = new byte[]{};
  }

  public static String xorDecode(byte[] buf) {
    Object[] args = new Object[]{buf};
    PatchProxyResult proxyResult = PatchProxy
        .proxy(args, null, changeQuickRedirect, true, "");
    if (proxyResult != null) {
      return (String) proxyResult.result;
    } else {
      try {
        int i = 0;
        int len = buf.length;
        byte[] result = new byte[len];

        for (; i < len; ++i) {
          result[i] = buf[i];
          byte[] k = key;
          int kLen = k.length;

          // Each key byte is applied in turn, so every input byte ends up XORed with the XOR of
          // all the key bytes.
          for (int j = 0; j < kLen; ++j) {
            result[i] = (byte) (k[j] ^ result[i]);
          }
        }

        return new String(result);
      } catch (Throwable e) {
        e.printStackTrace();
        return "";
      }
    }
  }
}
