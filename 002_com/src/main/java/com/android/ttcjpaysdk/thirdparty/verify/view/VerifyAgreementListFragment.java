/*
 * Shows a list of user agreements in the verify flow, with a title bar, a back button and an
 * optional next button. The setters for the next button, the back icon style and GetParams take
 * effect only if called before bindViews, which reads them once while building the views.
 * bindViews fills the adapter from GetParams, passes item taps on to OnActionListener and leaves
 * the root hidden. initData then shows the root, with or without a slide, and onHiddenChanged
 * shows it again without one. Each method runs its body only when PatchProxy.proxy returns null.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

public class VerifyAgreementListFragment extends VerifyBaseFragment {
    /**
     * Passed to every PatchProxy.proxy call in this class; each anonymous class below has its own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the agreements shown in the list; it is asked only once, in bindViews.
     */
    public interface GetParams {
        ArrayList<CJPayUserAgreement> getUserAgreement();
    }

    /**
     * Gets the position, title and url of a tapped agreement, passed on from the adapter.
     */
    public interface OnActionListener {
        void onItemClick(int position, String title, String url);
    }

    private VerifyAgreementAdapter mAdapter;
    private ImageView mBackView;
    /**
     * False keeps the left arrow icon and true switches to the close icon; only bindViews reads
     * it.
     */
    private boolean mIsBackBtnCloseStyle = false;
    /**
     * Read by initData to pick a slide-in or a direct show.
     */
    private boolean mIsInOrOutWithAnimation = false;
    /**
     * Has no initializer, so it starts false; bindViews passes it to the adapter and uses it to
     * set the next button's visibility.
     */
    private boolean mIsShowNextBtn;
    private ListView mListView;
    private TextView mMiddleTitleView;
    private CJPayCustomButton mNextBtn;
    private OnActionListener mOnActionListener;
    private GetParams mParams;
    private RelativeLayout mRootView;

    @Override
    public void initViews(View view, Bundle bundle) {
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        if (PatchProxy.proxy(new Object[]{onActionListener}, this, changeQuickRedirect, false, "959d72f2ffb1a26cde1d8b9c9999cf87") == null) {
            // Only read when an item is tapped, so unlike the other setters this one may also be
            // called after bindViews.
            this.mOnActionListener = (OnActionListener) ZeusTransformUtils.wrapperContextForParams(onActionListener, OnActionListener.class, "jaldalix.plugin.union");
        }
    }

    public void setmParams(GetParams getParams) {
        if (PatchProxy.proxy(new Object[]{getParams}, this, changeQuickRedirect, false, "95acf6cb6f8c1d2b3c6fd2a11270135d") == null) {
            // Must be set before bindViews, because that is the only place getUserAgreement is
            // called.
            this.mParams = (GetParams) ZeusTransformUtils.wrapperContextForParams(getParams, GetParams.class, "jaldalix.plugin.union");
        }
    }

    @Override
    public int getContentViewLayoutId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c7689752acb78d0e36b18c5148c557cd");
        // A non-null patch result supplies the Integer layout id; otherwise the layout id is
        // mapped by resource type and name.
        return proxy != null ? ((Integer) proxy.result).intValue() : ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_verify_agreement_list_layout, "layout", "cj_pay_fragment_verify_agreement_list_layout");
    }

    @Override
    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "ed495f465a63df4905496ec48cf5093d") == null) {
            // The root starts hidden so the list does not flash before initData
            // shows it, with or without the slide animation.
            this.mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_list_root_view, "id", "cj_pay_agreement_list_root_view")), RelativeLayout.class, "jaldalix.plugin.union");
            this.mRootView.setVisibility(View.GONE);
            this.mBackView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
            ImageView imageView = this.mBackView;
            // The arrow is the default, and the close style replaces both the id and the name
            // passed to mapRes.
            int backIconId = R.drawable.cj_pay_icon_titlebar_left_arrow;
            String backIconName = "cj_pay_icon_titlebar_left_arrow";
            if (this.mIsBackBtnCloseStyle) {
                backIconId = R.drawable.cj_pay_icon_titlebar_left_close;
                backIconName = "cj_pay_icon_titlebar_left_close";
            }
            imageView.setImageResource(ZeusTransformUtils.mapRes(backIconId, "drawable", backIconName));
            this.mMiddleTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
            this.mMiddleTitleView.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_read_agreement, "string", "cj_pay_read_agreement")));
            this.mListView = (ListView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_list_view, "id", "cj_pay_agreement_list_view")), ListView.class, "jaldalix.plugin.union");
            // The adapter gets the next button flag when it is built, so a later setNextBtnShow
            // does not reach it.
            this.mAdapter = new VerifyAgreementAdapter(this.mContext, this.mIsShowNextBtn);
            this.mListView.setAdapter(this.mAdapter);
            this.mAdapter.setOnItemClickListener(new VerifyAgreementAdapter.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int position, String title, String url) {
                    // The listener is checked at tap time, so a null listener means the tap is
                    // dropped.
                    if (PatchProxy.proxy(new Object[]{new Integer(position), title, url}, this, changeQuickRedirect, false, "fc08984a73a2e4272445ba5e5139c16a") == null && VerifyAgreementListFragment.this.mOnActionListener != null) {
                        VerifyAgreementListFragment.this.mOnActionListener.onItemClick(position, title, url);
                    }
                }
            });
            GetParams getParams = this.mParams;
            // With no GetParams, no list is pushed to the adapter.
            if (getParams != null) {
                this.mAdapter.dataChangedNotify(getParams.getUserAgreement());
            }
            this.mNextBtn = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_list_next_btn, "id", "cj_pay_agreement_list_next_btn")), CJPayCustomButton.class, "jaldalix.plugin.union");
            // The button is always enabled, and the visibility below alone decides whether it is
            // shown.
            this.mNextBtn.setEnabled(true);
            if (this.mIsShowNextBtn) {
                this.mNextBtn.setVisibility(View.VISIBLE);
            } else {
                this.mNextBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "802e3486e0cb6a861bfbacddbe2f6177") == null) {
            // isShow is always true here, so only the animation flag changes the result.
            inOrOutWithAnimation(this.mIsInOrOutWithAnimation, true);
        }
    }

    @Override
    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "6f05d3fcb00ba0fbc9f84c282595b6d4") == null) {
            this.mBackView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    // The tap does nothing when there is no host activity or while
                    // getIsQueryConnecting is true, so a running query cannot be left by going
                    // back.
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "4c533c0fadb50e56d2446a9b214a82a5") == null && HostPartUtils.getFragmentActivity(VerifyAgreementListFragment.this, "jaldalix.plugin.union") != null && !VerifyAgreementListFragment.this.getIsQueryConnecting()) {
                        HostPartUtils.getFragmentActivity(VerifyAgreementListFragment.this, "jaldalix.plugin.union").onBackPressed();
                    }
                }
            });
            this.mNextBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "4f217a69dd553449d84bd9cf376cd38d") == null) {
            super.onHiddenChanged(hidden);
            if (!hidden) {
                // On unhide, the root is set visible directly, because a slide would replay the
                // entry. Hiding needs nothing more than the super call.
                inOrOutWithAnimation(false, true);
            }
        }
    }

    @Override
    public void inOrOutWithAnimation(final boolean withAnimation, final boolean isShow) {
        // The whole method does nothing once the fragment has no host activity.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(withAnimation ? (byte) 1 : 0), Byte.valueOf(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "8c166b8d9a1e7b12d85fe6da6630debc") == null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            if (withAnimation) {
                // The animation is posted to the root view's queue rather than run at once. The
                // runnable checks the activity again, including isFinishing, because it may be
                // gone by the time the runnable runs.
                this.mRootView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c07fad45d45a1a747ce4fd3d49a9a63e") == null && HostPartUtils.getFragmentActivity(VerifyAgreementListFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifyAgreementListFragment.this, "jaldalix.plugin.union").isFinishing()) {
                            // isShow chooses between the up and down directions of the shared
                            // animation helper, and no end callback is passed.
                            CJPayBasicUtils.upAndDownAnimation(VerifyAgreementListFragment.this.mRootView, isShow, HostPartUtils.getFragmentActivity(VerifyAgreementListFragment.this, "jaldalix.plugin.union"), null);
                        }
                    }
                });
            } else if (isShow) {
                // Without animation the root is toggled directly.
                this.mRootView.setVisibility(View.VISIBLE);
            } else {
                this.mRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Call before bindViews; both the adapter and the button visibility are fixed there.
     */
    public void setNextBtnShow(boolean show) {
        this.mIsShowNextBtn = show;
    }

    /**
     * Call before initData, which is the only reader.
     */
    public void setShowWithAnimation(boolean withAnimation) {
        this.mIsInOrOutWithAnimation = withAnimation;
    }

    /**
     * Call before bindViews, which sets the back icon once.
     */
    public void setBackBtnCloseStyle(boolean closeStyle) {
        this.mIsBackBtnCloseStyle = closeStyle;
    }
}
