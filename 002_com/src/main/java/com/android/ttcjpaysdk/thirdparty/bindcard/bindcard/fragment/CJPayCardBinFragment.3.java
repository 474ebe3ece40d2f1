package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupBean;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayInputBoxGrayBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayMobileInputWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.SelectBankCardReadAndAgreeWrapper;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;
import jaldalix.android.support.v4.widget.NestedScrollView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment collects the card bin and reserved mobile number for card binding, along with the
 * agreement list and phone quick fill.
 */
public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout mAgreementContainer;
    private SelectBankCardReadAndAgreeWrapper mAgreementWrapper;
    private CJPayBindCardPresenter mBindCardPresenter;
    private CJPayCardInfoBean mCardInfoBean;

    private CJPayQuickFillWrapper mQuickFillWrapper;

    /**
     * Type 0 is the default. Type 1 selects the alternate styling and keyboard handling used
     * throughout this fragment.
     */
    private int mCardBinType = 0;

    /**
     * 绑卡流程预留手机号Wrapper
     */
    CJPayMobileInputWrapper mReservedMobileWrapper;
    private RelativeLayout mReservedMobileContainer;

    /**
     * 输入卡号
     */
    String mBankCardNum = "";

    /**
     * 银行卡预留手机号
     */
    String mMobileNum = "";

    boolean mHasGetCardBin = false;

    private CJPayKeyboardView mKeyboardView;

    private CJPayQuickBindCardFragment quickBindCardFragment;

    private CJPayCardAddBean mParamsBean;

    private NestedScrollView mScrollView;

    private ProgressBar mProgressLoading;


    /**
     * 初始化协议view
     * @param title  协议区域的提示文案
     */
    private void initAgreementWrapper(final String title) {
        if (mCardInfoBean == null) {
            return;
        }
        try {
            String groupNamesTemp;
            // This round-trips protocol_group_names through a string into a new JSONObject. When
            // the field is null, an empty string is not a JSON object, so parsing throws. The
            // exception is swallowed and the field stays null.
            if (mCardInfoBean.protocol_group_names != null) {
                groupNamesTemp = mCardInfoBean.protocol_group_names.toString();
            } else {
                groupNamesTemp = "";
            }
            if (mCardInfoBean != null) {
                mCardInfoBean.protocol_group_names = new JSONObject(groupNamesTemp);
            }
        } catch (JSONException e) {
        }

        // mCardInfoBean is non-null here because of the early return above.
        mAgreementWrapper = new SelectBankCardReadAndAgreeWrapper(mAgreementContainer,
                mCardInfoBean.getCardProtocolGroupBeanList(), title, false);
        mAgreementWrapper.setOnActionListener(new SelectBankCardReadAndAgreeWrapper.OnActionListener() {
            @Override
            public void onCheckStatusChanged(boolean isCheck) {
            }

            @Override
            public void onAgreementClick(CJPayProtocolGroupBean groupBean) {
                // loading态下，不响应协议点击
                if (mProgressLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Card bin type 1 uses the custom keyboard, so it is hidden before the agreement
                // opens.
                if (mCardBinType == 1) {
                    hideCustomKeyboard();
                }
                CJPayCardBinFragment.access$400(CJPayCardBinFragment.this, false, groupBean);
            }
        });

        mAgreementContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 打开协议页
     * @param checkBoxState  是否勾选协议
     * @param protocolGroupBean  要打开的协议组
     */
    private void openAgreement(boolean checkBoxState, CJPayProtocolGroupBean protocolGroupBean) {
        // Without an attached activity there is nothing to build the intent from or to animate.
        // The activity is looked up again for both of those steps.
        if(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        int type;
        // A group with more than one protocol opens as type 0. A single protocol, or an empty
        // list, opens as type 1. Only type 1 reports wallet_agreement_click, with the protocol
        // name, or "" when the list is empty.
        ArrayList<CJPayCardProtocolBean> protocolData = mCardInfoBean.getCardProtocolListByGroup(protocolGroupBean.groupName);
        if (protocolData.size() > 1) {
            type = 0;
        } else {
            type = 1;
            try {
                JSONObject jsonObject  = CJPayParamsUtils.getCommonLogParams(
                        (CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : ""),
                        (CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : ""));
                buildCommonParams(jsonObject);
                jsonObject.put("agreement_type", protocolData.size() > 0 ? protocolData.get(0).name : "");
                CJPayBindCardLogUtils.doReport("wallet_agreement_click", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Intent intent = CJPayAgreementActivity.getIntent(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), type, protocolData, checkBoxState, (type == 1 && checkBoxState), true, (!checkBoxState));

        ZeusTransformUtils.startActivity(this, intent, "jaldalix.plugin.union");
        // The fade animation runs after the agreement activity is started.
        CJPayActivityUtils.executeActivityFadeInOrOutAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"));
    }

    /**
     * 构造预留手机号wrapper
     */
    private void initReservedMobileWrapper() {
        CJPayInputKeyboardHelper inputKeyboardHelper = new CJPayInputKeyboardHelper(true, mKeyboardView);

        String defaultText = null;
        if (mParamsBean != null) {
            // A null mParamsBean leaves no default text, but a non-null one must carry url_params.
            defaultText = mParamsBean.url_params.mobile_mask;
        }
        mReservedMobileWrapper = new CJPayMobileInputWrapper(
                mReservedMobileContainer,
                inputKeyboardHelper,
                defaultText
        );

        mReservedMobileWrapper.bindData(
                new CJPayInputBoxGrayBaseWrapper.InputData(
                        getStringRes((Context) ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), R.string.cj_pay_add_new_bank_card_input_reserved_mobile),
                        getStringRes((Context) ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), R.string.cj_pay_add_new_bank_card_input_reserved_mobile_label)
                )
        );
        // Type 1 switches the mobile box to the b background drawables and the gray hint colour,
        // and shows the label from the start.
        if (mCardBinType == 1) {
            mReservedMobileWrapper.clearErrorMsg();
            mReservedMobileWrapper.showInputLable();
            mReservedMobileWrapper.setBackGroundDrawables(R.drawable.cj_pay_input_box_background_b, R.drawable.cj_pay_input_box_background_b_error);
            mReservedMobileWrapper.setHintTextColor(R.color.cj_pay_color_gray_161823_opacity_50);
        }

        // This seeds mMobileNum from the prefilled mask, so the enable check can pass before the
        // user types.
        mMobileNum = mReservedMobileWrapper.getInputText().replaceAll(" ", "");

        mReservedMobileWrapper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Editable editable = mReservedMobileWrapper.getEditText().getText();

                if (hasFocus) {
                    mReservedMobileWrapper.clearErrorMsg();

                    // Quick fill is offered on focus only when the current input passes
                    // phoneNumberForQuickFillIsValid.
                    if (mQuickFillWrapper.phoneNumberForQuickFillIsValid(mReservedMobileWrapper.getInputText())) {
                        mQuickFillWrapper.tryShowQuickFill();
                    }
                    // In type 1 the page scrolls to the top and the quick bind list collapses,
                    // keeping the mobile box in view.
                    if (mCardBinType == 1) {
                        mScrollView.smoothScrollTo(0, 0);
                        if (quickBindCardFragment != null) {
                            quickBindCardFragment.collapseList();
                        }
                    }
                } else {
                    // In type 1 the input label is shown again when focus leaves an empty box.
                    if (mReservedMobileWrapper.getEditText().getText().length() == 0 && mCardBinType == 1) {
                        mReservedMobileWrapper.showInputLable();
                    }
                    // 未输入手机号时不做校验
                    if (editable == null || editable.length() == 0) {
                    } else if (editable != null && editable.length() != 13) {
                        // 手机号长度不正确
                        if (ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union") != null) {
                            mReservedMobileWrapper.updateErrorMsg(
                                    ((Context) ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union")).getString(R.string.cj_pay_add_new_bank_card_input_reserved_mobile_error));
                        }
                        CJPayCardBinFragment.access$600(CJPayCardBinFragment.this, 0);
                    } else if (editable != null && editable.length() != 0) {
                        CJPayCardBinFragment.access$600(CJPayCardBinFragment.this, 1);
                    }
                    mQuickFillWrapper.hideQuickFill();
                    mAgreementContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        mReservedMobileWrapper.setTextChangeListener(new CJPayInputBoxGrayBaseWrapper.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit resets the quick-fill authorisation flag, even when the quick-fill
                // panel was what set the number.
                mQuickFillWrapper.mIsAuthorizeUIDMobileClicked = false;
                mMobileNum = editable.toString().replaceAll(" ", "");
                if (mReservedMobileWrapper.getEditText().hasFocus() && mQuickFillWrapper.phoneNumberForQuickFillIsValid(editable.toString())) {
                    mQuickFillWrapper.tryShowQuickFill();
                } else {
                    mQuickFillWrapper.hideQuickFill();
                    mAgreementContainer.setVisibility(View.VISIBLE);
                }
                // The confirm state is passed as true only when all of these hold: at least 12
                // card-number characters, a card bin result already received (mHasGetCardBin),
                // exactly 11 mobile digits with spaces removed, and no error shown on the mobile
                // box. Any other case passes false, so every edit re-evaluates it.
                if (mBankCardNum.length() >= 12 && mHasGetCardBin && mMobileNum.length() == 11 && !mReservedMobileWrapper.hasError()) {
                    CJPayCardBinFragment.access$1400(CJPayCardBinFragment.this, true);
                } else {
                    CJPayCardBinFragment.access$1400(CJPayCardBinFragment.this, false);
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // This is reached only when the text is non-empty and the third argument i1 is
                // zero.
                if (sequence != null && sequence.length() > 0 && i1 == 0) {
                    CJPayCardBinFragment.access$1000(CJPayCardBinFragment.this);
                }
            }
        });

        if (mCardBinType == 1) {
            inputKeyboardHelper.setOnExpandCollapseListener(new CJPayInputKeyboardHelper.OnShowHideListener() {
                @Override
                public void onShow(boolean show) {
                    if (show) {
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            });
        }
        inputKeyboardHelper.setOnDeleteListener(new CJPayInputKeyboardHelper.OnDeleteListener() {
            @Override
            public void onDelete() {
                mReservedMobileWrapper.clearMaskedMobileNumber();
            }
        });
    }

    /**
     * 构造快捷输入view
     * @param view rootView
     */
    private void initQuickFill(View view) {
        FrameLayout quickFillContainer = (FrameLayout) view.findViewById(R.id.cj_pay_quick_fill_view);
        // Type 1 inflates the b quick-fill layout. Other types use the wrapper's default layout.
        if (mCardBinType == 1) {
            mQuickFillWrapper = new CJPayQuickFillWrapper(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), quickFillContainer, R.layout.cj_pay_quick_fill_in_phone_number_layout_b, mParamsBean);
        } else {
            mQuickFillWrapper = new CJPayQuickFillWrapper(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), quickFillContainer, mParamsBean);
        }
        mQuickFillWrapper.setQuickFillAction(new CJPayQuickFillWrapper.QuickFillAction() {

            @Override
            public void fetchRealPhoneNumber(ICJPayCallback callback) {
                mBindCardPresenter.fetchRealMobilePhoneNumber(callback);
            }

            @Override
            public void afterGetRealPhoneNumber(String fullPhoneNumber) {
                // The field shows the masked number from mParamsBean, not fullPhoneNumber.
                mReservedMobileWrapper.setMaskedMobileNumber(mParamsBean.url_params.uid_mobile_mask);
            }

            @Override
            public void afterCloseQuickFill() {
                mAgreementContainer.setVisibility(View.VISIBLE);
            }

        });
        mQuickFillWrapper.setLogInterface(new CJPayQuickFillWrapper.QuickFillLog() {
            @Override
            public void logQuickFillInImp() {
                CJPayCardBinFragment.access$1700(CJPayCardBinFragment.this);
            }

            @Override
            public void logQuickFillClick() {
                CJPayCardBinFragment.access$1800(CJPayCardBinFragment.this);
            }

            @Override
            public void logQuickFillClose() {
                CJPayCardBinFragment.access$1900(CJPayCardBinFragment.this);
            }

            @Override
            public void logQuickFillResult(int isCancel, String quickFillType, String grantInfoList) {
                CJPayCardBinFragment.access$2000(CJPayCardBinFragment.this, isCancel, quickFillType, grantInfoList);
            }
        });

        // The agreement area starts hidden while quick fill is set up. Blur, a non-qualifying edit
        // and closing quick fill each show it again.
        mAgreementContainer.setVisibility(View.GONE);
    }


}
