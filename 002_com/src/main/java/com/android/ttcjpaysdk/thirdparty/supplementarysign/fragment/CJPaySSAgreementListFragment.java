/*
 * Shows a screen listing user agreements for supplementary signing, with a close button and an
 * optional next button. Arguments read at bind time decide whether the next button shows and
 * whether the screen animates in. The root view starts hidden and is revealed by initData or when
 * the fragment is unhidden. Agreement data can arrive through setData before or after the views
 * exist, because bindViews pushes any stored list into the new adapter. A tap on next is forwarded
 * to the supplementary-sign service callback, and back is handed to the host activity.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

public class CJPaySSAgreementListFragment extends CJPayBaseFragment {

    /**
     * Checked at the top of most methods: when PatchProxy.proxy returns a non-null result, the
     * method returns early and its body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout mRootView;

    private ImageView mBackView;

    private TextView mMiddleTitleView;

    private ListView mListView;

    private CJPaySSAgreementAdapter mAdapter;

    /**
     * Backing list owned by the fragment; setData replaces its contents in place, so the adapter
     * is always handed this same instance.
     */
    private ArrayList<CJPayUserAgreement> mData;

    private CJPayCustomButton mNextBtn;

    /**
     * Stays false when the fragment has no arguments, but becomes true when arguments exist
     * without the key, as read in getArgumentsParams.
     */
    private volatile boolean mIsShowNextBtn;

    /**
     * Only stored and returned through getIsQueryConnecting and setIsQueryConnecting; volatile so
     * a write on one thread is visible to reads on another.
     */
    private volatile boolean mIsQueryConnecting;

    private volatile boolean mIsInOrOutWithAnimation;

    public CJPaySSAgreementListFragment() {
        mData = new ArrayList<>();
        mIsQueryConnecting = false;
        mIsInOrOutWithAnimation = false;
    }

    @Override
    public int getContentViewLayoutId() {
        // A non-null patch result supplies the layout id directly, unboxed from Integer.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "dee11106cd5aa8010a6213afc0182a94");
        if (result != null) {
            return (Integer) result.result;
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_ss_agreement_list_layout, "layout",
                "cj_pay_fragment_ss_agreement_list_layout");
    }

    @Override
    public void bindViews(View containerView) {
        if (PatchProxy.proxy(new Object[]{containerView}, this, changeQuickRedirect, false,
                "034eff7a503381886f0424f887bb61e0") != null) {
            return;
        }
        // Must run before the adapter and the next button are set up below, since both depend on
        // mIsShowNextBtn.
        getArgumentsParams();

        mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(containerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_list_root_view,
                "id", "cj_pay_ss_agreement_list_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        // Stays hidden until initData or onHiddenChanged calls inOrOutWithAnimation with isShow
        // true.
        mRootView.setVisibility(View.GONE);
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(containerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view,
                "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable",
                "cj_pay_icon_titlebar_left_close"));

        mMiddleTitleView = (TextView) ZeusTransformUtils.preCheckCast(containerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title,
                "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        mMiddleTitleView.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")
                .getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_read_agreement, "string",
                "cj_pay_ss_read_agreement")));

        mListView = (ListView) ZeusTransformUtils.preCheckCast(containerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_list_view,
                "id", "cj_pay_ss_agreement_list_view")), ListView.class, "jaldalix.plugin.union");
        // The adapter receives the flag's current value; a later change to mIsShowNextBtn does not
        // reach it through this call.
        mAdapter = new CJPaySSAgreementAdapter(mContext, mIsShowNextBtn);
        mListView.setAdapter(mAdapter);

        mNextBtn = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(containerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_list_next_btn,
                "id", "cj_pay_ss_agreement_list_next_btn")), CJPayCustomButton.class, "jaldalix.plugin.union");
        mNextBtn.setEnabled(true);
        if (mIsShowNextBtn) {
            mNextBtn.setVisibility(View.VISIBLE);
        } else {
            mNextBtn.setVisibility(View.GONE);
        }

        // setData can run before bindViews, when mAdapter is still null and only mData is filled;
        // this pushes that stored list into the new adapter, and an empty list is skipped.
        if (mData.size() > 0) {
            mAdapter.dataChangedNotify(mData);
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "79bec9919142f317f541be7ed05ca4c3") != null) {
            return;
        }
        // Uses the flag from the arguments, so the first reveal animates only when
        // ss_param_is_show_with_animation was true.
        inOrOutWithAnimation(mIsInOrOutWithAnimation, true);
    }

    @Override
    public void initActions(View containerView) {
        if (PatchProxy.proxy(new Object[]{containerView}, this, changeQuickRedirect, false,
                "cd780ca7a2d45231956775e80539dba5") != null) {
            return;
        }
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored when no host activity is found.
                if (HostPartUtils.getFragmentActivity(CJPaySSAgreementListFragment.this, "jaldalix.plugin.union") == null) {
                    return;
                }
                HostPartUtils.getFragmentActivity(CJPaySSAgreementListFragment.this, "jaldalix.plugin.union").onBackPressed();
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ICJPaySupplementarySignService service = (ICJPaySupplementarySignService) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance()
                        .getIService(ICJPaySupplementarySignService.class), ICJPaySupplementarySignService.class,
                        "jaldalix.plugin.union");
                // With no registered service or no callback, the tap does nothing.
                if (service == null || service.getCallBack() == null) {
                    return;
                }

                service.getCallBack().onFragmentNextBtnClick(0);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "8aa8c08d651dc5b72dce714d005796d4") != null) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Only the hidden-to-shown change does anything; hiding leaves the root view's visibility
        // as it was.
        if (hidden) {
            return;
        }

        // Showing again after being hidden is always immediate, whatever the animation argument
        // was at first.
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void inOrOutWithAnimation(final boolean isAnimation, final boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAnimation ? (byte) 1 : (byte) 0), new Byte(isShow ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "b6132631ddb9f6e08245d5a7e5b0e277") != null) {
            return;
        }
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        // The animated path is posted to the root view's queue and runs later, looking up the
        // activity again at that time.
        if (isAnimation) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow,
                            HostPartUtils.getFragmentActivity(CJPaySSAgreementListFragment.this, "jaldalix.plugin.union"), null);
                }
            });
        } else {
            if (isShow) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    public void setData(ArrayList<CJPayUserAgreement> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                "b2610c6f290ac700254d0b5b60e67b07") != null) {
            return;
        }
        // Null or empty input is ignored and keeps the current list; otherwise the list is
        // replaced, not appended, so setData with two items after three leaves two.
        if (data != null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            // mAdapter is null until bindViews runs, and bindViews then applies the stored list
            // itself.
            if (mAdapter != null) {
                mAdapter.dataChangedNotify(mData);
            }
        }
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isConnecting) {
        mIsQueryConnecting = isConnecting;
    }

    private void getArgumentsParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "bcd558b622d96253a21d00183d2d1a27") != null) {
            return;
        }
        // Without arguments both flags keep their current values, false from the field default and
        // the constructor.
        if (getArguments() == null) {
            return;
        }
        // The defaults differ: the next button shows unless the key says false, while animation is
        // off unless the key says true.
        mIsShowNextBtn = getArguments().getBoolean("ss_param_is_show_next_btn", true);
        mIsInOrOutWithAnimation = getArguments().getBoolean("ss_param_is_show_with_animation", false);
    }

    @Override
    public void initViews(View containerView, Bundle savedInstanceState) {

    }
}
