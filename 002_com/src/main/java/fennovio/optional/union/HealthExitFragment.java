/*
 * Shows a health notice with a hint text, an exit button that leaves the app, and an optional
 * close icon. onCreate takes allow_close and hint from the fragment arguments, overriding the
 * constructor defaults. onViewCreated uses those fields to show or hide the close icon and to fill
 * in the text. The close icon finishes only the hosting activity. The exit button clears the
 * HealthCallbackManager callback and then exits the whole app through ActivityLifecycleManager.
 */
package fennovio.optional.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class HealthExitFragment extends ZeusFragmentV4 {
   public static ChangeQuickRedirect patchRedirect;
   private String hint;
   private boolean allowClose;

   /**
    * The defaults apply only when the fragment has no arguments: the close icon is shown and the
    * hint is empty.
    */
   public HealthExitFragment() {
      this.hint = "";
      this.allowClose = true;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "bd50cf63f68ec8983dea86aecea3ff55") != null) {
         return;
      }
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         // Once arguments exist, a missing allow_close key reads as false and hides the close
         // icon. A missing hint key reads as null, which the TextView shows as empty text.
         allowClose = getArguments().getBoolean("allow_close");
         hint = getArguments().getString("hint");
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Object proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "2672e2469a3d65339c46cd9b831848de");
      return proxyResult != null ? (View)((PatchProxyResult)proxyResult).result : (View)ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_health_exit, "layout", "fragment_health_exit"), container, false, _GET_PLUGIN_PKG());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "9ab1e2e18a9e9bc20deb3f8c720e56e6") != null) {
         return;
      }
      super.onViewCreated(view, savedInstanceState);
      ImageView closeButton = (ImageView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, _GET_PLUGIN_PKG());
      // GONE removes the icon from layout, not just from sight; the click listener is still
      // attached but cannot be reached.
      if (allowClose) {
         closeButton.setVisibility(View.VISIBLE);
      } else {
         closeButton.setVisibility(View.GONE);
      }
      closeButton.setOnClickListener(new View.OnClickListener() {
         public static ChangeQuickRedirect patchRedirect;

         @Override
         public void onClick(View clickedView) {
            if (PatchProxy.proxy(new Object[]{clickedView}, this, patchRedirect, false, "39af296c2ccb83911049f74ded518c8d") != null) {
               return;
            }
            // The activity is looked up again for the finish call. If the fragment is detached and
            // the lookup returns null, the click does nothing.
            if (HostPartUtils.getFragmentActivity(HealthExitFragment.this, _GET_PLUGIN_PKG()) != null) {
               HostPartUtils.getFragmentActivity(HealthExitFragment.this, _GET_PLUGIN_PKG()).finish();
            }
         }
      });
      ((TextView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_health_exit, "id", "tv_health_exit")), TextView.class, _GET_PLUGIN_PKG())).setText(hint);
      ((Button)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_exit, "id", "btn_exit")), Button.class, _GET_PLUGIN_PKG())).setOnClickListener(new View.OnClickListener() {
         public static ChangeQuickRedirect patchRedirect;

         @Override
         public void onClick(View clickedView) {
            if (PatchProxy.proxy(new Object[]{clickedView}, this, patchRedirect, false, "be8dcd4ae0e9141882bbbe3212c2db20") != null) {
               return;
            }
            // Mirrors the curfew screen: the callback is cleared first, then the app exits.
            HealthCallbackManager.getInstance().setCallback((HealthCallback)null);
            ActivityLifecycleManager.getInstance().exitApp();
         }
      });
   }

   public static String _GET_PLUGIN_PKG() {
      return "jaldalix.plugin.union";
   }
}
