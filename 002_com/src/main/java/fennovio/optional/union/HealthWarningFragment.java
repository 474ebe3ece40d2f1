/*
 * Shows a health warning text with one OK button. onCreate reads the hint from the fragment
 * arguments, and onViewCreated puts it in the text view. The OK button finishes only the hosting
 * activity; unlike the exit and curfew screens, it leaves the app running and keeps the health
 * callback in place.
 */
package fennovio.optional.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class HealthWarningFragment extends ZeusFragmentV4 {
   public static ChangeQuickRedirect patchRedirect;
   /**
    * Kept as "" when there are no arguments. When arguments lack the hint key, getString gives
    * null instead, and the TextView shows that as empty text.
    */
   private String hint = "";

   @Override
   public void onCreate(Bundle savedInstanceState) {
      if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "f78b64676c8dcb9bd64ab0c5347de94d") != null) {
         return;
      }
      super.onCreate(savedInstanceState);
      if (getArguments() != null) {
         hint = getArguments().getString("hint");
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Object proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "33bc47a8fefc25fabbdc37254a5930bb");
      return proxyResult != null ? (View)((PatchProxyResult)proxyResult).result : (View)ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_health_warning, "layout", "fragment_health_warning"), container, false, _GET_PLUGIN_PKG());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "7eb8686c6c84c2d4b055f52c43f61111") != null) {
         return;
      }
      super.onViewCreated(view, savedInstanceState);
      ((Button)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.btn_ok, "id", "btn_ok")), Button.class, _GET_PLUGIN_PKG())).setOnClickListener(new View.OnClickListener() {
         public static ChangeQuickRedirect patchRedirect;

         @Override
         public void onClick(View clickedView) {
            if (PatchProxy.proxy(new Object[]{clickedView}, this, patchRedirect, false, "ff7d9f89bd72b37d92ad4fb05b8206d2") != null) {
               return;
            }
            // The hosting activity is fetched twice. A null result, as when the fragment is no
            // longer attached, turns the click into a no-op.
            if (HostPartUtils.getFragmentActivity(HealthWarningFragment.this, _GET_PLUGIN_PKG()) != null) {
               HostPartUtils.getFragmentActivity(HealthWarningFragment.this, _GET_PLUGIN_PKG()).finish();
            }
         }
      });
      ((TextView)ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_health_hint, "id", "tv_health_hint")), TextView.class, _GET_PLUGIN_PKG())).setText(hint);
   }

   /**
    * Plugin package name used by every Zeus helper in this fragment to resolve layouts, ids and
    * casts inside the plugin.
    */
   public static String _GET_PLUGIN_PKG() {
      return "jaldalix.plugin.union";
   }
}
