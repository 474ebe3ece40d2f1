/*
 * Shows the agreement list screen inside a payment flow. bindViews reads the arguments, sizes and
 * hides the root view, picks the back icon, creates the adapter and shows or hides the next
 * button. initData then plays the entrance. setData needs bindViews to have run first, because
 * mAdapter is created there. The back icon calls the activity's onBackPressed, and the next button
 * calls finishWithAgreementAgreed when the host is a CJPayAgreementActivity.
 */
package com.android.ttcjpaysdk.thirdparty.agreement.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.agreement.adapter.CJPayAgreementAdapter;
import com.android.ttcjpaysdk.thirdparty.agreement.data.CJPayProtocolBean;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

public class CJPayAgreementFragment extends CJPayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys read from the fragment arguments in bindViews.
     */
    public static final String  PARAM_HEIGHT = "param_height";
    public static final String  PARAM_SHOW_WITH_ANIMATION = "params_show_with_animation";
    public static final String  PARAM_SHOW_NEXT_BTN = "param_show_next_btn";
    public static final String  PARAM_IS_BACK_CLOSE = "param_is_back_close";
    public static final String PARAM_SOURCE = "param_source";

    private RelativeLayout mRootView;

    private ListView mListView;
    private CJPayCustomButton mNextBtn;
    
    private ImageView mBackView;
    private TextView mMiddleTitleView;

    private CJPayAgreementAdapter mAdapter;

    /**
     * Holds a copy of the last non-empty list given to setData.
     */
    private ArrayList<CJPayProtocolBean> mData = new ArrayList<>();

    //高度为0时全屏，非0则是固定高度
    private int mHeight = 0;
    /**
     * Only set and read through the getter and setter below.
     */
    private volatile boolean mIsQueryConnecting = false;  //查询状态标志
    private volatile boolean mIsInOrOutWithAnimation = false;   // 是否有进入或出去动画
    private boolean mShowNextBtn;   //展示按钮
    private volatile boolean mIsBackClose = true;  //判断左上返回键是关闭还是返回上一页

    @Override
    public int getContentViewLayoutId() {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_bdpay_agreement_layout, "layout", "cj_pay_fragment_bdpay_agreement_layout");
    }

    @Override
    public String getSource() {
        // Returns this fixed label no matter which arguments were passed.
        return "绑卡";
    }

    @Override
    public void initViews(View parentView, Bundle savedInstanceState) {

    }

    @Override
    public void bindViews(View parentView) {
        // With no arguments, or a missing key, the defaults apply: next button shown, no
        // animation, height 0 (full screen) and back closes.
        if (getArguments() != null) {
            mShowNextBtn = getArguments().getBoolean(PARAM_SHOW_NEXT_BTN, true);
            mIsInOrOutWithAnimation = getArguments().getBoolean(PARAM_SHOW_WITH_ANIMATION, false);
            mHeight = getArguments().getInt(PARAM_HEIGHT, 0);
            mIsBackClose = getArguments().getBoolean(PARAM_IS_BACK_CLOSE, true);
        }
        mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(parentView.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_agreement_root_view, "id", "tt_cj_pay_agreement_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
        // Only a positive height overrides the layout; 0 or a negative value keeps the height set
        // in the layout.
        if (mHeight > 0) {
            mRootView.getLayoutParams().height = mHeight ;
        }
        // Stays hidden until inOrOutWithAnimation shows it.
        mRootView.setVisibility(View.GONE);

        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(parentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        // The icon matches the entrance: the close icon goes with the up-and-down animation and
        // the arrow with the right-in animation.
        if (mIsBackClose) {
            mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close, "drawable", "cj_pay_icon_titlebar_left_close"));
        } else {
            mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow, "drawable", "cj_pay_icon_titlebar_left_arrow"));
        }
        mMiddleTitleView = (TextView) ZeusTransformUtils.preCheckCast(parentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        mMiddleTitleView.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_read_agreement, "string", "cj_pay_read_agreement")));

        mListView = (ListView) ZeusTransformUtils.preCheckCast(parentView.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_agreement_list_view, "id", "tt_cj_pay_agreement_list_view")), ListView.class, "jaldalix.plugin.union");
        // The adapter gets the base class's mContext and the next-button flag.
        mAdapter = new CJPayAgreementAdapter(mContext, mShowNextBtn);
        mListView.setAdapter(mAdapter);

        mNextBtn = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(parentView.findViewById(ZeusTransformUtils.mapRes(R.id.tt_cj_pay_agreement_next_btn, "id", "tt_cj_pay_agreement_next_btn")), CJPayCustomButton.class, "jaldalix.plugin.union");

        // Always enabled; only its visibility depends on the argument.
        mNextBtn.setEnabled(true);
        if (mShowNextBtn) {
            mNextBtn.setVisibility(View.VISIBLE);
        } else {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Passes true as the first argument, so the root view enters; the animation flag from the
        // arguments is passed as the second.
        inOrOutWithAnimation(mIsInOrOutWithAnimation, true);
    }

    @Override
    public void initActions(View parentView) {

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns null once the fragment is detached, so the tap is then ignored.
                if (HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a CJPayAgreementActivity host can finish with the agreement accepted; any
                // other host ignores the tap.
                if (HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union") != null
                        && ZeusTransformUtils.instanceOf(HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union"), CJPayAgreementActivity.class)) {
                    ((CJPayAgreementActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(CJPayAgreementFragment.this, "jaldalix.plugin.union"), CJPayAgreementActivity.class, "jaldalix.plugin.union")).finishWithAgreementAgreed();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding does nothing more; when shown again, the call below re-initialises the status bar
        // and makes the root visible with no animation.
        if (hidden) {
            return;
        }
        inOrOutWithAnimation(false, true);
    }


    @Override
    public void inOrOutWithAnimation(boolean isIn, boolean hasAnimation) {
        // Does nothing while the fragment has no activity.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) return;
        if (isIn) {
            if (mIsBackClose) {
                CJPayBasicUtils.upAndDownAnimation(mRootView, hasAnimation, HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), null);
            } else {
                CJPayBasicUtils.rightInAndRightOutAnimation(mRootView, hasAnimation, HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), null);
            }
        } else {
            // With isIn false, the second flag decides visibility: true shows the root after
            // setting up the status bar, and false hides it.
            if (hasAnimation) {
                CJPayBasicUtils.initStatusBar(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    public void setData(ArrayList<CJPayProtocolBean> vData) {
        // A null or empty list is ignored, so the rows shown stay as they were.
        if (vData == null || vData.size() <= 0) {
            return;
        }
        mData.clear();
        mData.addAll(vData);

        // The adapter copies these entries into its own list, so later changes to mData show only
        // after another setData.
        mAdapter.dataChangedNotify(mData);
    }


    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        mIsQueryConnecting = isQueryConnecting;
    }
}
