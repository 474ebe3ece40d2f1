/*
 * Fragment that shows a web page for a ProtocolInfo passed in its arguments. onCreate reads the
 * ProtocolInfo, then onCreateView inflates the layout and has initViews build the AgentWeb and
 * start loading. onViewCreated then makes the web layers transparent. The back button first lets
 * AgentWeb handle the press and leaves the fragment only when it does not, and onDestroyView tears
 * the AgentWeb down.
 */
package fennovio.optional.union;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * Shows a protocol page in an AgentWeb view, loading protocolInfo.protocolUrl and showing
 * protocolInfo.protocolName in the header.
 */
public class RealNameProtocolFragment extends NavigationFragment implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private AgentWeb agentWeb;
    private AgentWeb.PreAgentWeb preAgentWeb;
    /**
     * Keeps a default so initViews has an object to read when the fragment gets no arguments.
     */
    private ProtocolInfo protocolInfo = new ProtocolInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in most methods here, a non-null PatchProxy result means a patch ran instead, and the
        // method returns at once.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "7be764656e5f1f1e3c04910639786c2e") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Read under the "protocol_info" key; the value replaces the default only when arguments
        // exist.
        if (getArguments() != null) {
            this.protocolInfo = (ProtocolInfo) ZeusTransformUtils.preCheckCast(getArguments().getSerializable("protocol_info"), ProtocolInfo.class, "jaldalix.plugin.union");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "016523191168ff3e741c044af044dde1");
        if (proxy != null) {
            return (View) proxy.result;
        }
        View inflate = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_real_name_fragment_protocol, "layout", "union_real_name_fragment_protocol"), container, false, "jaldalix.plugin.union");
        // initViews runs here, before onViewCreated, so agentWeb is already set when onViewCreated
        // checks it.
        initViews(inflate);
        return inflate;
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "a114a790bf86b9e928cafbf7eb0b3203") != null) {
            return;
        }
        FrameLayout webViewContainer = (FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.webview_parent, "id", "webview_parent")), FrameLayout.class, "jaldalix.plugin.union");
        // Settings object that keeps AgentWeb's defaults and adds layout and viewport settings
        // that depend on the API level.
        AbsAgentWebSettings agentWebSettings = new AbsAgentWebSettings() {
            public static ChangeQuickRedirect patchRedirect;

            // The override does nothing with the AgentWeb passed in.
            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {
            }

            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView}, this, patchRedirect, false, "a904cd97884724ce4ef191e3fb0323c3");
                // Delegates to applyWebSettings, which returns this same settings object.
                return proxy != null ? (IAgentWebSettings) proxy.result : applyWebSettings(webView);
            }

            public AbsAgentWebSettings applyWebSettings(WebView webView) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView}, this, patchRedirect, false, "a904cd97884724ce4ef191e3fb0323c3");
                if (proxy != null) {
                    return (AbsAgentWebSettings) proxy.result;
                }
                // super.toSetting applies AgentWeb's default settings first, so the lines below
                // override them.
                super.toSetting(webView);
                WebSettings settings = getWebSettings();
                // A software layer, applied only on API 19.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // TEXT_AUTOSIZING exists only from API 19, so older versions use NORMAL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } else {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
                // Wide viewport together with overview mode lays the page out at its own viewport
                // width and zooms out so that it fits the screen.
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                return this;
            }
        };
        // The web view fills its parent. preAgentWeb is kept so the back button can
        // reach the created AgentWeb.
        AgentWeb.PreAgentWeb ready = AgentWeb.with(this).setAgentWebParent(webViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)).useDefaultIndicator().setAgentWebWebSettings(agentWebSettings).setWebViewClient(new WebViewClient()).closeWebViewClientHelper().setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).createAgentWeb().ready();
        // go() starts loading protocolUrl and returns the AgentWeb that onViewCreated and
        // onDestroyView use.
        this.preAgentWeb = ready;
        this.agentWeb = ready.go(this.protocolInfo.protocolUrl);
        ((ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union")).setOnClickListener(this);
        ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union")).setText(this.protocolInfo.protocolName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "64f52b2b16bf157e1291de51e99aa1e8") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        AgentWeb agentWeb2 = this.agentWeb;
        if (agentWeb2 == null) {
            return;
        }
        // Each step of the chain is checked so the color calls below never run on a null.
        if (agentWeb2.getWebCreator() == null || this.agentWeb.getWebCreator().getWebParentLayout() == null || this.agentWeb.getWebCreator().getWebView() == null) {
            return;
        }
        // Fully transparent, so the fragment's own background shows through.
        this.agentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.TRANSPARENT);
        this.agentWeb.getWebCreator().getWebView().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDestroyView() {
        // Skipped when initViews never created the AgentWeb; the web lifecycle is destroyed before
        // super tears down the view.
        if (this.agentWeb != null) {
            this.agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "5cc0abd73f95909d59ad22ca82433ff8") != null) {
            return;
        }
        // Only img_back is handled; clicks from any other view do nothing.
        if (view.getId() == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            AgentWeb.PreAgentWeb preAgentWeb2 = this.preAgentWeb;
            // back() returns true when AgentWeb handled the press, for example by going back a
            // page. If it did not, or no AgentWeb exists, the fragment leaves through
            // popBackStack.
            if (preAgentWeb2 == null || preAgentWeb2.get() == null || !this.preAgentWeb.get().back()) {
                // getFragmentManager returns null once the fragment is detached, and the pop is
                // then skipped.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Returns null until initViews has created the AgentWeb.
     */
    public AgentWeb getAgentWeb() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7c2d5e4d1c3efb7375a747d11069102d");
        if (proxy != null) {
            return (AgentWeb) proxy.result;
        }
        AgentWeb.PreAgentWeb preAgentWeb2 = this.preAgentWeb;
        if (preAgentWeb2 == null || preAgentWeb2.get() == null) {
            return null;
        }
        return this.preAgentWeb.get();
    }
}
