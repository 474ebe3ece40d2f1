/*
 * Shows a protocol web page inside a plugin fragment. onCreate reads a serialized ProtocolInfo
 * from the arguments. onCreateView inflates the layout and builds an AgentWeb in the
 * webview_parent frame, which loads protocolUrl and shows protocolName as the title. onViewCreated
 * makes the web parent and the WebView transparent. The back image first steps back in the page's
 * history and pops the fragment only when nothing was handled. onDestroyView ends the web
 * lifecycle. preAgentWeb and agentWeb are set in initWebView and read by the later callbacks.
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
import com.just.agentweb.WebCreator;
import com.just.agentweb.WebViewClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class PrivacyProtocolFragment extends ZeusFragmentV4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AgentWeb.PreAgentWeb preAgentWeb;
    private AgentWeb agentWeb;
    /**
     * Defaults to a fresh ProtocolInfo, so a fragment created without arguments still has an
     * object to read the URL and name from.
     */
    private ProtocolInfo protocolInfo = new ProtocolInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "910fb32f6f7be29b1a4e2f537f51abbd") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The default is replaced only when arguments are present; the stored value is cast to
        // ProtocolInfo through the plugin helper.
        if (getArguments() != null) {
            protocolInfo = (ProtocolInfo) ZeusTransformUtils.preCheckCast(this.getArguments().getSerializable("protocol_info"), ProtocolInfo.class, "jaldalix.plugin.union");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2477a2ea719f94443606c3bdda10143a");
        if (result != null) {
            return (View) result.result;
        }
        // The layout id is passed through mapRes with its type and name before inflating, as are
        // the view ids used below.
        View mRootView = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.union_privacy_fragment_privacy_protocol, "layout", "union_privacy_fragment_privacy_protocol"), container, false, "jaldalix.plugin.union");

        initWebView(mRootView);
        return mRootView;
    }

    private void initWebView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, "49b05f068208905b961b8781c13d736c") != null) {
            return;
        }
        FrameLayout webViewParent = (FrameLayout) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.webview_parent, "id", "webview_parent")), FrameLayout.class, "jaldalix.plugin.union");
        // Custom settings: toSetting hands off to configureSettings, which applies the base
        // AgentWeb settings and then changes layout and viewport, returning itself as the settings
        // object.
        AbsAgentWebSettings settings = new AbsAgentWebSettings() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, "2e995915f817c666cc05bcaaf0675427");
                if (result != null) {
                    return (IAgentWebSettings) result.result;
                }
                return configureSettings(webView);
            }

            public AbsAgentWebSettings configureSettings(WebView webView) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, "2e995915f817c666cc05bcaaf0675427");
                if (result != null) {
                    return (AbsAgentWebSettings) result.result;
                }
                // The base call comes first, so the layout and viewport changes below are applied
                // on top of its defaults.
                super.toSetting(webView);
                WebSettings webSettings = getWebSettings();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {// 如果API 是 19的话，那么使用软件加速
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上
                    // 文字自动适配大小
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } else { // 普通模式
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
                // A wide viewport together with overview mode makes the page use its own declared
                // width and open zoomed out to fit the screen.
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                // Returning this object lets AgentWeb keep using these same settings.
                return this;
            }

            // Left empty, so these settings keep no reference to the AgentWeb instance.
            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {

            }
        };
        // The chain builds the PreAgentWeb and keeps it in preAgentWeb, then loads the protocol
        // URL and keeps the returned AgentWeb in agentWeb. Back handling, cleanup and getAgentWeb
        // all rely on these two fields.
        agentWeb = (preAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(webViewParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setAgentWebWebSettings(settings)//设置

                .setWebViewClient(new WebViewClient())
                .closeWebViewClientHelper()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
                .createAgentWeb()//创建AgentWeb
                .ready())
                .go(protocolInfo.protocolUrl);//webView载入该url

        ImageView backImg = (ImageView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union");
        backImg.setOnClickListener(this);

        TextView titleTxt = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_title, "id", "tv_title")), TextView.class, "jaldalix.plugin.union");
        // The title is set directly from protocolName, with no fallback text.
        titleTxt.setText(protocolInfo.protocolName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "d0910b66c72f49e58fae765516606888") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Each step is null-checked, so the transparent background is applied only when both the
        // parent layout and the WebView exist.
        if (agentWeb == null) {
            return;
        }
        WebCreator webCreator = agentWeb.getWebCreator();
        if (webCreator == null) {
            return;
        }
        if (webCreator.getWebParentLayout() != null && webCreator.getWebView() != null) {
            webCreator.getWebParentLayout().setBackgroundColor(Color.TRANSPARENT);
            webCreator.getWebView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroying the web lifecycle here, before the base call, ties the WebView's teardown to
        // the fragment's view rather than to the fragment itself.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "c407d2a88371b4c46f8a00e9cc7d2d52") != null) {
            return;
        }
        if (v.getId() == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // back() returning true means the page handled the press, for example by going to an
            // earlier page, so the fragment stays. Otherwise the fragment is popped from the back
            // stack when a manager is attached.
            if (preAgentWeb != null
                    && preAgentWeb.get() != null
                    && preAgentWeb.get().back()) {
                return;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * 获取控制web实例
     */
    public AgentWeb getAgentWeb() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "76b4594adf679158a2fde209efe249b2");
        if (result != null) {
            return (AgentWeb) result.result;
        }
        // Returns null before initWebView has run, or when the PreAgentWeb holds no instance.
        if (preAgentWeb == null || preAgentWeb.get() == null) {
            return null;
        } else {
            return preAgentWeb.get();
        }
    }

    /**
     * Returns the same plugin package name that this class passes as a literal to each wrapping
     * and cast helper call.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
