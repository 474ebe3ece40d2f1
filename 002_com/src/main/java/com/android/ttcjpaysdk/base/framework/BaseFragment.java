/*
 * Base class for the SDK's plugin fragment pages: it restores or auto-fills saved fields, inflates
 * the layout with a plugin-wrapped context, and then calls subclass hooks in a fixed order. When
 * the view is created, bindViews runs first; after onViewCreated, initData, initViews and
 * initActions run. Resume, pause and user-visible-hint changes all route into onVisibilityChange,
 * which updates the shared source and starts or ends page timing. The param getters read the host
 * activity's Intent, trying an extra with the key first and then the data URI's query string. Each
 * method first asks PatchProxy, and a non-null answer replaces the method's own body.
 */
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.service.api.CJPayDataKeepAPI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BaseFragment extends ZeusFragmentV4 {
    /**
     * Static redirect object passed to every PatchProxy.proxy call in this class; the hook decides
     * from it whether a method body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Plugin-wrapped activity context, assigned in onCreateView; it stays null until then, so
     * subclasses can use it from bindViews onward.
     */
    public Context mContext;
    private BaseFragmentListener mFragmentListener;
    /**
     * Volatile, so a value set through setIsQueryConnecting on one thread is seen by reads on
     * others.
     */
    protected volatile boolean mIsQueryConnecting;
    /**
     * Mirrors the last value given to onVisibilityChange, so it is true only while the page is
     * both resumed and hinted visible.
     */
    public boolean isVisibleToUser;

    public int getInAnim() {
        return -1;
    }

    public int getOutAnim() {
        return -1;
    }

    public String getSource() {
        return null;
    }

    public BaseFragment() {
        this.mIsQueryConnecting = false;
        this.isVisibleToUser = false;
    }

    /**
     * Every ZeusTransformUtils and HostPartUtils call here, and in BaseWrapper, passes this same
     * package string so they all resolve against one plugin.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "dc7cf4e9ef224a5f3a91b1e18dc9ba59");
        if (proxy != null) {
            return (View) proxy.result;
        }
        // A non-null bundle means the fragment is being recreated, so fields written by saveData
        // in onSaveInstanceState are read back; a first launch instead auto-fills them.
        if (bundle != null) {
            CJPayDataKeepAPI.restoreData(bundle, this);
        } else {
            CJPayDataKeepAPI.autoWiredData(bundle, this);
        }
        // The source is set before inflation so that code running during view creation already
        // sees this page's source.
        SourceManager.setSource(getSource());
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The activity context is wrapped for the plugin package so that resources and inflation
        // resolve inside the plugin.
        this.mContext = ZeusTransformUtils.wrapperContext(HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()), _GET_PLUGIN_PKG());
        // The layout is inflated with attachToRoot false, so the fragment framework adds it;
        // subclasses may override hookRootView to wrap or replace the returned root.
        View hookRootView = hookRootView(ZeusTransformUtils.inflate(layoutInflater, getContentViewLayoutId(), viewGroup, false, _GET_PLUGIN_PKG()));
        // Swallow clicks on the root so they don't reach views underneath
        hookRootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
            }
        });
        // bindViews runs here, before onViewCreated, so it cannot rely on anything initData sets
        // up.
        bindViews(hookRootView);
        return hookRootView;
    }

    public View hookRootView(View view) {
        return view;
    }

    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, "668a2561b4a8e6c9514b7e9481c244b3") != null) {
            return;
        }
        super.onViewCreated(view, bundle);
        // initData runs before initViews, so views can be filled from loaded data, and initActions
        // comes last to attach listeners to views that are already set up.
        initData();
        initViews(view, bundle);
        initActions(view);
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e07d4ce9bc3a378393e7803cec26dd58") != null) {
            return;
        }
        super.onResume();
        // Visibility is reported only if the hint says the page is shown, so a resumed page whose
        // hint is false stays hidden.
        if (getUserVisibleHint()) {
            onVisibilityChange(true);
        }
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "488080a7637155b2d5b26e5e5132a53f") != null) {
            return;
        }
        super.onPause();
        // False is reported on every pause, so if the hint already turned the page hidden,
        // onVisibilityChange(false) arrives a second time.
        onVisibilityChange(false);
    }

    public void setUserVisibleHint(boolean visibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(visibleToUser ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "da12cc59e786e09e84552a9a4fc5f02e") != null) {
            return;
        }
        super.setUserVisibleHint(visibleToUser);
        getUserVisibleHint();
        // Before resume, the hint is only stored; onResume reports it later. Together, true
        // reaches onVisibilityChange only when the page is both resumed and hinted visible.
        if (isResumed()) {
            onVisibilityChange(visibleToUser);
        }
    }

    public void onVisibilityChange(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "306a6e0414e84bdfacfa617cb59ce94f") != null) {
            return;
        }
        // Timing is keyed by getClass().toString(), so start and end pair up per subclass, and
        // each time the page shows, its source is set again.
        if (visible) {
            SourceManager.setSource(getSource());
            CJPayPerformance.getInstance().startKeepPage(getClass().toString());
            this.isVisibleToUser = true;
            return;
        }
        CJPayPerformance.getInstance().endKeepPage(getClass().toString());
        this.isVisibleToUser = false;
    }

    public String getStringParam(String key) {
        String value = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "3a080103d8c7bff27224d9ce439b65aa");
        if (proxy != null) {
            return (String) proxy.result;
        }
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()) != null) {
            if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent() != null) {
                if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().hasExtra(key)) {
                    value = HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getStringExtra(key);
                } else if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData() != null) {
                    value = HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData().getQueryParameter(key);
                }
            }
            // A missing activity, Intent or value all give "" rather than null.
            if (value == null) {
                return "";
            }
            return value;
        }
        return "";
    }

    /**
     * Same lookup order as getStringParam. A missing, non-numeric or out-of-range query value
     * falls back to defaultValue, e.g. "12a" or "3000000000".
     */
    public int getIntParam(String key, int defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, "2078346b2412fd59863434ed4ebe6e8e");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()) == null || HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent() == null) {
            return defaultValue;
        }
        // When the extra exists, its value wins and the URI is skipped; getIntExtra supplies
        // defaultValue if the extra has no int.
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().hasExtra(key)) {
            return HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getIntExtra(key, defaultValue);
        }
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData() != null) {
            String queryParameter = HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData().getQueryParameter(key);
            try {
                return Integer.valueOf(queryParameter).intValue();
            } catch (Exception unused) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Same lookup order. A query value that does not parse as a long, such as "abc", falls back to
     * defaultValue.
     */
    public long getLongParam(String key, long defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, false, "4536daf1d936e2b72e2b9aec63271d94");
        if (proxy != null) {
            return ((Long) proxy.result).longValue();
        }
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()) == null || HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent() == null) {
            return defaultValue;
        }
        // As with ints, a present extra wins, and the query string is read only when the extra is
        // absent.
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().hasExtra(key)) {
            return HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getLongExtra(key, defaultValue);
        }
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData() != null) {
            String queryParameter = HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData().getQueryParameter(key);
            try {
                return Long.valueOf(queryParameter).longValue();
            } catch (Exception unused) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * defaultValue is unboxed whenever the extra or the data URI is present, so it must be
     * non-null in those cases. Otherwise it is returned unchanged.
     */
    public Boolean getBooleanParam(String key, Boolean defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "c27e4e6e60b005f3eeda61255862e550");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()) == null || HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent() == null) {
            return defaultValue;
        }
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().hasExtra(key)) {
            return Boolean.valueOf(HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getBooleanExtra(key, defaultValue.booleanValue()));
        }
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData() != null) {
            try {
                // Uri.getBooleanQueryParameter gives false for "false" or "0" in any case, true
                // for any other present value, and defaultValue when the key is absent.
                return Boolean.valueOf(HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData().getBooleanQueryParameter(key, defaultValue.booleanValue()));
            } catch (Exception unused) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public Serializable getSerializableParam(String key) {
        Serializable value = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "0a5975c916311683367e5cd49f724025");
        if (proxy != null) {
            return (Serializable) proxy.result;
        }
        // The extra may be any Serializable, while a URI query value is always a String.
        if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()) != null && HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent() != null) {
            if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().hasExtra(key)) {
                value = HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getSerializableExtra(key);
            } else if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData() != null) {
                value = HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData().getQueryParameter(key);
            }
        }
        // A miss gives the empty String, which is itself Serializable, rather than null.
        if (value == null) {
            return "";
        }
        return value;
    }

    public Serializable getSerializableParamOrNull(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "72d3223f1e9d3f2931162a8d9f29254d");
        if (proxy != null) {
            return (Serializable) proxy.result;
        }
        Serializable serializableParam = getSerializableParam(key);
        // Any String result maps to null here, whether it is the "" fallback, a String extra, or a
        // query-string value.
        if (ZeusTransformUtils.instanceOf(serializableParam, String.class)) {
            return null;
        }
        return serializableParam;
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayListParam(String key) {
        ArrayList<T> arrayList = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "8dd82e10f7c1a13f6ecbf87ab42bf6b2");
        if (proxy != null) {
            return (ArrayList) proxy.result;
        }
        if (!(HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()) == null || HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent() == null)) {
            // Only an extra can supply the list; when it is absent the result stays null.
            if (HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().hasExtra(key)) {
                arrayList = HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getParcelableArrayListExtra(key);
            } else {
                HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG()).getIntent().getData();
            }
        }
        return arrayList;
    }

    public String getStringRes(Context context, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, this, changeQuickRedirect, false, "c091e9ade623111f5eeb2d467b6e7c42");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // The caller's context is wrapped for the plugin package before the lookup; if wrapping
        // yields null, "" is returned.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, _GET_PLUGIN_PKG());
        if (wrappedContext != null) {
            return wrappedContext.getString(resId);
        }
        return "";
    }

    /**
     * Same as the plain overload, with formatArgs filled into the string.
     */
    public String getStringRes(Context context, int resId, Object... formatArgs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(resId), formatArgs}, this, changeQuickRedirect, false, "fdff9f4f973e23c73072094eaf478487");
        if (proxy != null) {
            return (String) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, _GET_PLUGIN_PKG());
        if (wrappedContext != null) {
            return wrappedContext.getString(resId, formatArgs);
        }
        return "";
    }

    public boolean getIsQueryConnecting() {
        return this.mIsQueryConnecting;
    }

    public void setIsQueryConnecting(boolean isQueryConnecting) {
        this.mIsQueryConnecting = isQueryConnecting;
    }

    public void setFragmentListener(BaseFragmentListener baseFragmentListener) {
        if (PatchProxy.proxy(new Object[]{baseFragmentListener}, this, changeQuickRedirect, false, "1f5622cad26d2015434bcf8836c7d74c") != null) {
            return;
        }
        // The listener is stored in its plugin-wrapped form, and that wrapped object is what
        // getFragmentListener later casts.
        this.mFragmentListener = (BaseFragmentListener) ZeusTransformUtils.wrapperContextForParams(baseFragmentListener, BaseFragmentListener.class, _GET_PLUGIN_PKG());
    }

    public <T> T getFragmentListener(Class<T> cls) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, "e68433e3998e811ecf6600d431bb1fc9");
        if (proxy != null) {
            return (T) proxy.result;
        }
        if (this.mFragmentListener == null) {
            return null;
        }
        T t = null;
        try {
            // A listener that is not an instance of cls makes cast throw, and the catch turns that
            // into null.
            return cls.cast(this.mFragmentListener);
        } catch (Exception unused) {
            return t;
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "863415ede49f6de7b06398c4aed0a297") != null) {
            return;
        }
        // Fields are written into the bundle before super saves, and onCreateView reads them back
        // through restoreData when the bundle is non-null.
        CJPayDataKeepAPI.saveData(bundle, this);
        super.onSaveInstanceState(bundle);
    }

    /** The page's activity (null once the fragment is detached). */
    public FragmentActivity getFragmentActivity() {
        return HostPartUtils.getFragmentActivity(this, _GET_PLUGIN_PKG());
    }

    /**
     * The abstract hooks run in this order: getContentViewLayoutId and bindViews in onCreateView,
     * then initData, initViews and initActions in onViewCreated.
     */
    public abstract void bindViews(View view);

    public abstract int getContentViewLayoutId();

    public abstract void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow);

    public abstract void initActions(View view);

    public abstract void initData();

    public abstract void initViews(View view, Bundle bundle);
}
