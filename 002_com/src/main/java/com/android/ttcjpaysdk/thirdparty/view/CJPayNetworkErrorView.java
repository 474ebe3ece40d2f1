/*
 * Builds a network-error panel once, at construction: initView picks a dark or light view from the
 * host's TTCJPayNetworkErrorAdapter, or inflates the built-in layout with a refresh button when
 * there is no adapter, no suitable context or no adapter view. A refresh request reaches the
 * single OnRefreshBenClickListener either from that button or from an ErrorNetworkRefresh event.
 * The observer that receives the event is registered with EventManager when the window gains focus
 * and unregistered on focus loss and on detach.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.adapter.TTCJPayNetworkErrorAdapter;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.ErrorNetworkRefresh;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.android.support.v7.app.AppCompatDelegate;
import jaldalix.plugin.union.R;

public class CJPayNetworkErrorView extends FrameLayout {
    /**
     * Values compared against CJPayHostInfo.inheritTheme and the theme manager's themeType to
     * choose the dark or light adapter view.
     */
    private static final String DARK = "dark";
    private static final String LIGHT = "light";

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mNetworkErrorRefresh;
    private OnRefreshBenClickListener mOnRefreshBenClickListener;
    private TTCJPayNetworkErrorAdapter mCJPayNetworkErrorAdapter;

    /**
     * Lets a posted ErrorNetworkRefresh event trigger the same callback as the built-in refresh
     * button; it receives events only while it is registered in onWindowFocusChanged.
     */
    private Observer mObserver = new Observer() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onEvent(BaseEvent event) {
            if(PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "df6a9a0dc2b878e03670baaf3e53378b")!= null) {
                return;
            }
            // 网络刷新
            if (mOnRefreshBenClickListener != null) {
                mOnRefreshBenClickListener.onRefreshClick();
            }
        }

        @Override
        public Class<BaseEvent>[] listEvents() {
            // Declares the event types this observer is registered for; only ErrorNetworkRefresh
            // is listed.
            return new Class[]{ErrorNetworkRefresh.class};
        }
    };

    public interface OnRefreshBenClickListener {
        void onRefreshClick();
    }

    public CJPayNetworkErrorView(Context context) {
        this(context, null);
    }

    public CJPayNetworkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CJPayNetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(getContext());
    }

    private void initView(Context context) {
        // As in the other guarded methods, a non-null result from PatchProxy.proxy ends the method
        // before its body runs.
        if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "c4dd482c270856756c2f753d57a5ff5c")!= null) {
            return;
        }
        // With no host adapter there is nothing to ask for themed views, so the built-in layout is
        // used; the light and dark methods below rely on this field being non-null.
        mCJPayNetworkErrorAdapter = CJPayCallBackCenter.getInstance().getNetworkErrorAdapter();
        if (mCJPayNetworkErrorAdapter == null) {
            initDefaultLayout(context);
            return;
        }

        boolean isSupportMultipleTheme = true;
        // Only a CJPayBaseActivity can report theme support; any other context, e.g. an
        // application context, falls back to the built-in layout instead of an adapter view.
        if (context instanceof CJPayBaseActivity) {
            isSupportMultipleTheme = ((CJPayBaseActivity) context).isSupportMultipleTheme();
        } else {
            initDefaultLayout(context);
            return;
        }

        // Precedence is a non-empty inheritTheme first, then following the system night mode, then
        // the theme manager. Only an explicit "dark" value or MODE_NIGHT_YES gives the dark view;
        // e.g. an inheritTheme of "blue", any other night mode, or a null ThemeInfo all end in the
        // light view.
        if (isSupportMultipleTheme) {
            String inheritTheme = CJPayHostInfo.inheritTheme;
            if (!TextUtils.isEmpty(inheritTheme)) {
                if (LIGHT.equals(inheritTheme)) {
                    initLightLayout(context);
                } else if (DARK.equals(inheritTheme)) {
                    initDarkLayout(context);
                } else {
                    initLightLayout(context);
                }
            } else if (CJPayHostInfo.isFollowSystemTheme) {
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    initDarkLayout(context);
                } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                    initLightLayout(context);
                } else {
                    initLightLayout(context);
                }
            } else {
                CJPayThemeManager.ThemeInfo themeInfo = CJPayThemeManager.getInstance().getThemeInfo();
                if (themeInfo != null) {
                    if (DARK.equals(themeInfo.themeType)) {
                        initDarkLayout(context);
                    } else {
                        initLightLayout(context);
                    }
                } else {
                    initLightLayout(context);
                }
            }
        } else {
            initLightLayout(context);
        }
    }

    private void initLightLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "dfc253f48b928d1ef03fd5106ec5f153") != null) {
            return;
        }
        // If the adapter returns null for this theme, the built-in layout is shown instead. This
        // class attaches no click handler to adapter views, so for them a refresh reaches the
        // listener through the event observer.
        View layout = mCJPayNetworkErrorAdapter.getLightErrorView(context);
        if (layout != null) {
            addView(layout);
        } else {
            initDefaultLayout(context);
        }
    }

    private void initDarkLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "e1640421ee6806936a28f8e8991eade9") != null) {
            return;
        }
        View layout = mCJPayNetworkErrorAdapter.getDarkErrorView(context);
        if (layout != null) {
            addView(layout);
        } else {
            initDefaultLayout(context);
        }
    }

    private void initDefaultLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "51f733dc9454b2450c053eb8babe7b98") != null) {
            return;
        }
        // Inflated without a parent, so the root's layout params in the XML are ignored and
        // addView applies FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_network_error_layout, null);
        addView(view);
        mNetworkErrorRefresh =
                (TextView) view.findViewById(R.id.cj_pay_network_error_refresh_button);

        mNetworkErrorRefresh.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "2a878fd4bb1e79e32a882f91bcd1298e")!= null) {
                    return;
                }
                // The listener is read at click time, so one set after construction still takes
                // effect; with none set the click does nothing.
                if (mOnRefreshBenClickListener != null) {
                    mOnRefreshBenClickListener.onRefreshClick();
                }
            }
        });
    }

    public void setOnRefreshBenClickListener(OnRefreshBenClickListener onRefreshBenClickListener) {
        if(PatchProxy.proxy(new Object[]{onRefreshBenClickListener}, this, changeQuickRedirect, false, "8d37a6282241921506b09c4b31d4bb0f")!= null) {
            return;
        }
        mOnRefreshBenClickListener = onRefreshBenClickListener;
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "65f9a7f4e34a261273d4da26186af321")!= null) {
            return;
        }
        super.onDetachedFromWindow();
        // Unregistering here as well as on focus loss keeps the event manager from holding on to
        // this view after it leaves the window.
        EventManager.INSTANCE.unregister(mObserver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(PatchProxy.proxy(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a0b9bc093f90f3513907753729cb5101")!= null) {
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        // Registration follows window focus, so refresh events are handled only while this window
        // is focused; e.g. while a dialog covers it, events do not reach this view.
        if (hasWindowFocus) {
            EventManager.INSTANCE.register(mObserver);
        } else {
            EventManager.INSTANCE.unregister(mObserver);
        }
    }
}
