/*
 * Shows a list of card protocol entries in a full-screen panel with a close icon and an optional
 * next button. bindViews reads the arguments, keeps the root view hidden and attaches the adapter.
 * initData then reveals the root, either through a posted slide animation or directly, and
 * onHiddenChanged reveals it again without animation. setData copies a non-empty list into the
 * fragment's own list and passes it to the adapter, so bindViews must have run first or mAdapter
 * is still null. The next button finishes the host with the agreement accepted only when that host
 * is a CJPayAgreementActivity.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.adapter.CJPayAgreementAdapter;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordParamsBuildUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

public class CJPayAgreementFragment extends CJPayBaseFragment {
    /**
     * Argument key read in bindViews, with a default of true when the key is absent, so the button
     * shows unless a caller passes false.
     */
    public static final String PARAM_SHOW_NEXT_BTN = "param_show_next_btn";
    /**
     * Argument key read in bindViews, with a default of false; its value decides whether initData
     * animates the panel in.
     */
    public static final String PARAM_SHOW_WITH_ANIMATION = "params_show_with_animation";
    public static final String PARAM_SOURCE = "param_source";
    public static ChangeQuickRedirect changeQuickRedirect;
    private RelativeLayout mRootView;
    private ImageView mBackView;
    private TextView mMiddleTitleView;

    private ListView mListView;
    private CJPayAgreementAdapter mAdapter;

    private CJPayCustomButton mNextBtn;

    /**
     * Owned list whose contents setData replaces without replacing the object, so the adapter is
     * always handed the same list instance.
     */
    private ArrayList<CJPayCardProtocolBean> mData = new ArrayList<>();
    private boolean mShowNextBtn;
    /**
     * Only touched through the getter and setter below; volatile so a value written on one thread
     * is visible to reads on another.
     */
    private volatile boolean mIsQueryConnecting = false;
    /**
     * Filled from the arguments in bindViews and consumed once by initData.
     */
    private volatile boolean mIsInOrOutWithAnimation = false;

    @Override
    public int getContentViewLayoutId() {
        // A non-null proxy result means a hot-fix patch handled the call
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8d85ac87a976a62958df759781b195bb");
        // The layout ID is resolved through mapRes by its resource type and name rather than used
        // directly.
        return proxy != null ? ((Integer) proxy.result).intValue() : ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_agreement_layout, "layout", "cj_pay_fragment_agreement_layout");
    }

    @Override
    public void initViews(View view, Bundle bundle) {
    }

    @Override
    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "ed61055c34c19c5b126bc293d20f4fa9") != null) {
            return;
        }
        // With no arguments at all, mShowNextBtn keeps its field default of false rather than the
        // true default above, so the next button ends up GONE.
        if (getArguments() != null) {
            this.mShowNextBtn = getArguments().getBoolean(PARAM_SHOW_NEXT_BTN, true);
            this.mIsInOrOutWithAnimation = getArguments().getBoolean(PARAM_SHOW_WITH_ANIMATION, false);
        }
        this.mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_agreement_root_view, "id", "tt_cj_pay_agreement_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        // The root starts GONE so nothing is drawn until initData calls inOrOutWithAnimation to
        // reveal it.
        this.mRootView.setVisibility(View.GONE);
        this.mBackView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        this.mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"));
        this.mMiddleTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        this.mMiddleTitleView.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_read_agreement, "string", "cj_pay_read_agreement")));
        this.mListView = (ListView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_agreement_list_view, "id", "tt_cj_pay_agreement_list_view")), ListView.class, "jaldalix.plugin.union");
        // The adapter receives the same show-next flag that controls the button below.
        this.mAdapter = new CJPayAgreementAdapter(this.mContext, this.mShowNextBtn);
        this.mListView.setAdapter(this.mAdapter);
        this.mNextBtn = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_agreement_next_btn, "id", "tt_cj_pay_agreement_next_btn")), CJPayCustomButton.class, "jaldalix.plugin.union");
        this.mNextBtn.setEnabled(true);
        // GONE removes the button from layout rather than just hiding it.
        if (this.mShowNextBtn) {
            this.mNextBtn.setVisibility(View.VISIBLE);
        } else {
            this.mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e629b8bf09525ffd592ac148df5371d9") != null) {
            return;
        }
        // isShow is always true here; only the animation choice comes from the arguments.
        inOrOutWithAnimation(this.mIsInOrOutWithAnimation, true);
    }

    @Override
    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "552dfd98e753c6dc186db6bacb2a268f") != null) {
            return;
        }
        this.mBackView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, "a5a63d45553b70bbd251749b6af1b871") != null) {
                    return;
                }
                // The activity is fetched again after the null check; if the fragment is detached
                // the click does nothing.
                if (HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });
        this.mNextBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, "b432c63101022d4b85cf9f48afff0547") != null) {
                    return;
                }
                // The type check guarantees the cast below succeeds; under any other host activity
                // the button click has no effect.
                if (HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union") != null && ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union"), CJPayAgreementActivity.class)) {
                    ((CJPayAgreementActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union"), CJPayAgreementActivity.class, "jaldalix.plugin.union")).finishWithAgreementAgreed();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ff2b80feef347902a1fa86f00dc109c5") != null) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Becoming hidden needs no work here; becoming visible again makes the root visible at
        // once, without the slide animation.
        if (!hidden) {
            inOrOutWithAnimation(false, true);
        }
    }

    @Override
    public void inOrOutWithAnimation(boolean withAnimation, boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0), new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5ddd8d44b2203a82045f8f8c7987e017") != null) {
            return;
        }
        // When the fragment has no activity the whole method is a no-op, so the root stays in
        // whatever visibility it had.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            if (withAnimation) {
                // Posting to the root view runs the animation on a later UI-thread pass rather
                // than inside this call, and the activity is looked up again when it runs.
                this.mRootView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bbf48d4d2d1cfe3ce7dc0fb27c716e95") != null) {
                            return;
                        }
                        CJPayBasicUtils.upAndDownAnimation(CJPayAgreementFragment.this.mRootView, isShow, HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union"), CJPayPasswordParamsBuildUtils.getAnimationListener(isShow, HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union")));
                    }
                });
            } else if (!isShow) {
                // The non-animated hide just removes the root from layout.
                this.mRootView.setVisibility(View.GONE);
            } else {
                // The status bar is set up before the root becomes visible on the non-animated
                // show path.
                CJPayBasicUtils.initStatusBar(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
                this.mRootView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setData(ArrayList<CJPayCardProtocolBean> arrayList) {
        if (PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, "f180404ca24f1b5de2ad0cb2c1bdcb29") != null) {
            return;
        }
        // Null or empty input is ignored and the old rows stay; for example, after a 3-item list,
        // setData with an empty list still leaves 3 rows shown.
        if (arrayList != null && arrayList.size() > 0) {
            this.mData.clear();
            this.mData.addAll(arrayList);
            this.mAdapter.dataChangedNotify(this.mData);
        }
    }

    @Override
    public boolean getIsQueryConnecting() {
        return this.mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        this.mIsQueryConnecting = isQueryConnecting;
    }

    @Override
    public String getSource() {
        // Fixed source label, identical to the one returned by CJPayBindCardBaseFragment.
        return "绑卡";
    }
}
