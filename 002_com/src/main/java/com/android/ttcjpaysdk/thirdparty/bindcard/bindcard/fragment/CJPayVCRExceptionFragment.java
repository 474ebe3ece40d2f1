package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayRealNameBean;

import jaldalix.plugin.union.R;

/**
 * "Can't get the code?" page of the bind-card SMS step: tells which phone (and card) the code
 * went to, from the entered details the SMS page was opened with.
 */
public class CJPayVCRExceptionFragment extends CJPayBaseFragment {
    private LinearLayout mRootView;
    private ImageView mBackView;
    private TextView mTitleView;
    private TextView mTipView;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_sms_code_received_exception_layout;
    }

    @Override
    public void bindViews(View containerView) {
        CJPayRealNameBean realNameBean = (CJPayRealNameBean) getSerializableParamOrNull("param_bind_card_real_name");
        mRootView = containerView.findViewById(R.id.cj_pay_sms_code_received_exception_root_view);
        mBackView = containerView.findViewById(R.id.cj_pay_back_view);
        mTitleView = containerView.findViewById(R.id.cj_pay_middle_title);
        mTipView = containerView.findViewById(R.id.cj_pay_sms_code_received_exception_tip);
        if (getActivity() == null) {
            return;
        }
        mTitleView.setText(getActivity().getString(R.string.cj_pay_ss_cannot_receive_sms_code));
        String mobile = null;
        String bankName = null;
        String cardNo = null;
        if (realNameBean != null) {
            String phone = realNameBean.bank_mobile_no;
            mobile = !TextUtils.isEmpty(phone) && phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
            bankName = realNameBean.bank_name;
            cardNo = realNameBean.card_no;
        }
        String tip;
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(bankName) && cardNo != null && cardNo.length() >= 4) {
            tip = getActivity().getString(R.string.cj_pay_verification_smscode_tips, mobile,
                    bankName + "(" + cardNo.substring(cardNo.length() - 4) + ")");
        } else if (!TextUtils.isEmpty(mobile)) {
            tip = getActivity().getString(R.string.cj_pay_verification_smscode_only_mobile_tips, mobile);
        } else {
            tip = getActivity().getString(R.string.cj_pay_sms_code_received_content);
        }
        mTipView.setText(tip);
    }

    @Override
    public void initViews(View containerView, Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            inOrOutWithAnimation(false, true);
        }
    }

    @Override
    public void initActions(View containerView) {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void inOrOutWithAnimation(final boolean isAnimation, final boolean isShow) {
        if (getActivity() == null) {
            return;
        }
        if (isAnimation) {
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    CJPayBasicUtils.upAndDownAnimation(mRootView, isShow, getActivity(), null);
                }
            });
        } else {
            mRootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
