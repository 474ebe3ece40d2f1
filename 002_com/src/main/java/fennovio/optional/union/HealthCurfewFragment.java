/*
 * Shows a full-screen curfew notice whose text comes from AccountConfig's healthCurfewHints, with
 * one button that leaves the app. onCreate reads the curfew begin and end times from the fragment
 * arguments into fields. onCreateView inflates the plugin layout. onViewCreated fills in the text
 * and wires the exit button. Pressing that button clears the callback held by
 * HealthCallbackManager and then asks ActivityLifecycleManager to exit the whole app.
 */
package fennovio.optional.union;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HealthCurfewFragment extends ZeusFragmentV4 {
   public static ChangeQuickRedirect patchRedirect;
   private long curfewBeginTime;
   private long curfewEndTime;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "dd309bc52274415e8aa9f274fde08866") != null) {
         return;
      }
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         // Bundle.getLong gives 0 for a missing key, so absent times read as 0. When there are no
         // arguments at all, both fields keep their default of 0.
         curfewBeginTime = getArguments().getLong("curfew_begin_time");
         curfewEndTime = getArguments().getLong("curfew_end_time");
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Object proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "3e34e533765dbd29cb941247184a99c9");
      // The inflated view is not attached to the container here, since the fragment framework
      // attaches the view that onCreateView returns.
      return proxyResult != null ? (View)((PatchProxyResult)proxyResult).result : (View)ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_health_curfew, "layout", "fragment_health_curfew"), container, false, _GET_PLUGIN_PKG());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "916a75bc56e086957018e84b001500be") != null) {
         return;
      }
      super.onViewCreated(view, savedInstanceState);
      ((TextView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_health_curfew, "id", "tv_health_curfew")), TextView.class, _GET_PLUGIN_PKG())).setText(AccountConfig.load().healthCurfewHints);
      ((Button)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_exit, "id", "btn_exit")), Button.class, _GET_PLUGIN_PKG())).setOnClickListener(new View.OnClickListener() {
         public static ChangeQuickRedirect patchRedirect;

         @Override
         public void onClick(View clickedView) {
            if (PatchProxy.proxy(new Object[]{clickedView}, this, patchRedirect, false, "fd133d713c3d50c70d43f3471aba7c05") != null) {
               return;
            }
            // The health callback is removed before the exit call, so the manager no longer holds
            // a callback while the app shuts down.
            HealthCallbackManager.getInstance().setCallback((HealthCallback)null);
            ActivityLifecycleManager.getInstance().exitApp();
         }
      });
   }

   // timeSeconds is a Unix time in seconds
   private String formatTime(long timeSeconds, String pattern) {
      Object proxyResult = PatchProxy.proxy(new Object[]{new Long(timeSeconds), pattern}, this, patchRedirect, false, "9f76743011cafe28168f9b04c91a6bb3");
      if (proxyResult != null) {
         return (String)((PatchProxyResult)proxyResult).result;
      } else {
         // A null or empty pattern falls back to the full date-time pattern.
         if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
         }

         // Seconds are scaled to milliseconds for Date. For example, a value of 90 becomes new
         // Date(90000L), and the 1000L keeps the product in long arithmetic.
         return (new SimpleDateFormat(pattern, Locale.CHINA)).format(new Date(timeSeconds * 1000L));
      }
   }

   /**
    * The plugin package name passed to every Zeus helper call, so that resource ids, inflation and
    * casts resolve against the plugin's resources.
    */
   public static String _GET_PLUGIN_PKG() {
      return "jaldalix.plugin.union";
   }
}
