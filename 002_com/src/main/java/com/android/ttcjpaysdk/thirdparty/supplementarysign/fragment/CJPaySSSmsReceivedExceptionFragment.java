/*
 * Shows a screen telling the user that an SMS verification code could not be received, in the
 * supplementary-sign flow. bindViews reads a card-info bean from the arguments, masks the mobile
 * number and builds a tip whose detail depends on which of mobile, bank name and card number are
 * present. initData and onHiddenChanged reveal the root view without animation. The back button
 * hands control to the host activity's back handling.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CJPaySSSmsReceivedExceptionFragment extends CJPayBaseFragment {

    /**
     * When PatchProxy.proxy returns non-null at the top of a method, the method returns without
     * running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read once in bindViews from the ss_param_update_card_info_data argument; when it is null,
     * every detail below stays null and the tip falls back to the generic text.
     */
    private CJPaySSUpdateCardInfoBean mUpdateCardInfoBean;

    private LinearLayout mRootView;

    private ImageView mBackView;

    private TextView mTitleView;

    private TextView mTipView;

    public CJPaySSSmsReceivedExceptionFragment() {
    }

    @Override
    public int getContentViewLayoutId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "c1c292d89165fee8d4c006991b04b61b");
        if (result != null) {
            return (Integer) result.result;
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_sms_code_received_exception_layout, "layout",
                "cj_pay_fragment_sms_code_received_exception_layout");
    }

    @Override
    public void bindViews(View containerView) {
        if (PatchProxy.proxy(new Object[]{containerView}, this, changeQuickRedirect, false,
                "d585b4f9d9da45b87f9bdcc13cf512cb") != null) {
            return;
        }
        mUpdateCardInfoBean = (CJPaySSUpdateCardInfoBean) ZeusTransformUtils.preCheckCast(getSerializableParamOrNull("ss_param_update_card_info_data"),
                CJPaySSUpdateCardInfoBean.class, "jaldalix.plugin.union");

        mRootView = (LinearLayout) ZeusTransformUtils.preCheckCast(containerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_received_exception_root_view,
                "id", "cj_pay_sms_code_received_exception_root_view")), LinearLayout.class, "jaldalix.plugin.union");
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(containerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view,
                "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        mTitleView = (TextView) ZeusTransformUtils.preCheckCast(containerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title,
                "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        // The title is set only while a host activity is found; otherwise it keeps whatever the
        // layout supplies.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            mTitleView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_cannot_receive_sms_code, "string",
                    "cj_pay_ss_cannot_receive_sms_code")));
        }
        mTipView = (TextView) ZeusTransformUtils.preCheckCast(containerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_received_exception_tip,
                "id", "cj_pay_sms_code_received_exception_tip")), TextView.class, "jaldalix.plugin.union");

        // These stay null when no bean was passed, which steers the selection below to the generic
        // message.
        String mobile = null;
        String bankName = null;
        String cardNo = null;
        if (mUpdateCardInfoBean != null) {
            // Mask the middle digits of a full-length mobile number
            mobile = !TextUtils.isEmpty(mUpdateCardInfoBean.bank_mobile_no) && mUpdateCardInfoBean.bank_mobile_no.length() >= 11 ? (mUpdateCardInfoBean.bank_mobile_no.substring(0, 3) + "****" + mUpdateCardInfoBean.bank_mobile_no.substring(7)) : mUpdateCardInfoBean.bank_mobile_no;
            bankName = mUpdateCardInfoBean.bank_name;
            cardNo = mUpdateCardInfoBean.card_no;
        }
        String tipStr;
        // Three levels of detail: all three fields give a message with mobile and card, mobile
        // alone gives a mobile-only message, and otherwise a generic message is used; each needs a
        // host activity, and without one the tip is empty.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardNo) && cardNo != null && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            // Only the last four card digits are shown, so bank name Bank with card 6222001234
            // gives Bank(1234).
            String bankCard = bankName + "(" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")";
            // The masked mobile is the first format argument and the bank label the second.
            tipStr = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(R.string.cj_pay_verification_smscode_tips, "string",
                    "cj_pay_verification_smscode_tips"), mobile, bankCard);
        } else if (!TextUtils.isEmpty(mobile) && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            tipStr = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(R.string.cj_pay_verification_smscode_only_mobile_tips, "string",
                    "cj_pay_verification_smscode_only_mobile_tips"), mobile);
        } else if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            tipStr = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union")
                    .getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_received_content, "string",
                    "cj_pay_sms_code_received_content"));
        } else {
            // Reached only when no host activity is found, whatever the card data holds.
            tipStr = "";
        }
        mTipView.setText(tipStr);
    }

    @Override
    public void initViews(View containerView, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "9d4ed52b608acc8c5b3f8e088a4db9ec") != null) {
            return;
        }
        // The first reveal here is always immediate, so initData never takes the posted animation
        // path.
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "eb92e0e2755db868c3a7903bd1e04491") != null) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Only becoming visible does anything; hiding leaves the root view's visibility unchanged.
        if (hidden) {
            return;
        }
        // The screen is shown again without animation each time the fragment is unhidden.
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void initActions(View containerView) {
        if (PatchProxy.proxy(new Object[]{containerView}, this, changeQuickRedirect, false,
                "547a99a7262a1cd9f111c313880f5741") != null) {
            return;
        }
        // Back calls the host activity's onBackPressed and does nothing when no activity is found.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HostPartUtils.getFragmentActivity(CJPaySSSmsReceivedExceptionFragment.this, "jaldalix.plugin.union") == null) {
                    return;
                }
                HostPartUtils.getFragmentActivity(CJPaySSSmsReceivedExceptionFragment.this, "jaldalix.plugin.union").onBackPressed();
            }
        });
    }

    @Override
    public void inOrOutWithAnimation(final boolean isAnimation, final boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAnimation ? (byte) 1 : (byte) 0), new Byte(isShow ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "e290eb6ccb641df4b543909e2e441244") != null) {
            return;
        }
        // With no host activity found, the call changes nothing.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        // The animated branch is posted to the root view and looks up the activity again when it
        // runs.
        if (isAnimation) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow,
                            HostPartUtils.getFragmentActivity(CJPaySSSmsReceivedExceptionFragment.this, "jaldalix.plugin.union"), null);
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
}
