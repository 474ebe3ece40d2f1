/*
 * Turns a Throwable from a network call into a negative int error code, and reports whether the
 * device has an active, available network. getErrorCode first lets the account API factory from
 * SdkRegistry map the error. If that gives no negative code, it classifies the exception by type,
 * then replaces -13, -14 or -15 with -12 when isNetworkAvailable reports no network. Both methods
 * return a PatchProxy result instead of running their body whenever one is supplied.
 */
package fennovio.optional.union;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public final class NetUtils {
   public static ChangeQuickRedirect changeQuickRedirect;
   public static final String TAG = "NetUtils";

   public static final int CODE_1 = 1;
   public static final int CODE_2 = 2;
   public static final int CODE_3 = 3;
   public static final int CODE_4 = 4;
   public static final int CODE_5 = 5;
   public static final int CODE_6 = 6;
   public static final int CODE_7 = 7;
   public static final int CODE_8 = 8;
   public static final int CODE_9 = 9;
   public static final int CODE_10 = 10;
   public static final int CODE_11 = 11;
   public static final int CODE_12 = 12;
   public static final int CODE_13 = 13;
   public static final int CODE_14 = 14;
   public static final int CODE_15 = 15;
   public static final int CODE_16 = 16;
   public static final int CODE_17 = 17;
   public static final int CODE_18 = 18;
   public static final int CODE_19 = 19;
   public static final int CODE_20 = 20;
   /**
    * Codes 21 to 31 have no constant here, so getErrorCode writes -21 as a literal.
    */
   public static final int CODE_32 = 32;
   public static final int CODE_33 = 33;
   public static final int CODE_34 = 34;
   public static final int CODE_35 = 35;
   public static final int CODE_36 = 36;
   public static final int CODE_37 = 37;

   public static int getErrorCode(Context context, Throwable throwable) {
      PatchProxyResult proxy = PatchProxy.proxy(
              new Object[]{context, throwable},
              null,
              changeQuickRedirect,
              true,
              "b143256e7c9c4fbab35bac96d525f68c"
      );

      // A non-null PatchProxyResult replaces the whole method body, and its result is unboxed to
      // an int.
      if (proxy != null) {
         return (int) proxy.result;
      }

      // Every later step, including the factory call and the network check, uses this wrapped
      // context rather than the raw parameter.
      Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
      AccountApiFactory accountApiFactory = SdkRegistry.getConfig().getAccountApi();
      // A configured factory wins only with a negative code; zero or positive results fall through
      // to the built-in classification, and an early return here skips the -12 rewrite.
      if (accountApiFactory != null) {
         int errorCode = accountApiFactory.mapErrorCode(wrappedContext, throwable);
         if (errorCode < 0) {
            return errorCode;
         }
      }

      int defaultCode;
      // The specific IOException subclasses are tested before the general IOException branch, so
      // each keeps its own code; for example, a ConnectTimeoutException gives -13.
      if (ZeusTransformUtils.instanceOf(throwable, ConnectTimeoutException.class)) {
         defaultCode = -CODE_13;
      } else if (ZeusTransformUtils.instanceOf(throwable, SocketTimeoutException.class)) {
         defaultCode = -CODE_14;
      } else if (ZeusTransformUtils.instanceOf(throwable, SocketException.class)) {
         Logger.v(TAG, "api socket exception: " + throwable);
         defaultCode = -CODE_15;
      } else if (ZeusTransformUtils.instanceOf(throwable, SSLPeerUnverifiedException.class)) {
         Logger.v(TAG, "api ssl exception: " + throwable);
         // SSLPeerUnverifiedException is also an IOException, so it must be matched before the
         // final branch; this path uses the literal -21.
         defaultCode = -21;
      } else if (!ZeusTransformUtils.instanceOf(throwable, IOException.class)) {
         Logger.w(TAG, "api exception: " + throwable);
         defaultCode = -CODE_18;
      } else {
         // Remaining IOExceptions share -15 with SocketException.
         Logger.v(TAG, "api io exception: " + throwable);
         defaultCode = -CODE_15;
      }
      // The rewrite applies only to -13, -14 and -15, with a non-null context and no available
      // network. Example: a SocketTimeoutException gives -14 online but -12 offline; -18 and -21
      // are never rewritten.
      return (wrappedContext != null && (defaultCode == -CODE_15
              || defaultCode == -CODE_14 || defaultCode == -CODE_13) && !isNetworkAvailable(wrappedContext))
              ? -CODE_12 : defaultCode;
   }

   public static boolean isNetworkAvailable(Context context) {

      PatchProxyResult proxy = PatchProxy.proxy(
              new Object[]{context},
              null,
              changeQuickRedirect,
              true,
              "e11eb5bd0e532d862c1602053206f169"
      );

      if (proxy != null) {
         return (boolean) proxy.result;
      }

      // Starts false, so any failure below reports the network as unavailable.
      boolean isAvailable = false;
      Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
      try {
         // getActiveNetworkInfo returns null when there is no default network; a null
         // wrappedContext throws NullPointerException, which the catch absorbs, leaving false.
         NetworkInfo activeNetworkInfo = ((ConnectivityManager) ZeusTransformUtils.preCheckCast(
                 wrappedContext.getSystemService(Context.CONNECTIVITY_SERVICE),
                 ConnectivityManager.class,
                 "jaldalix.plugin.union"
         )).getActiveNetworkInfo();
         // Requires both a non-null active network and isAvailable(); no further connection state
         // is checked.
         if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            isAvailable = true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return isAvailable;
   }

}
