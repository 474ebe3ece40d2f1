package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.network.ICJPayCallback;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayBankInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySupportBankBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardPresenter;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.CJPayMobileInputWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputBaseWrapper;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper.OCRInputWrapperB;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayResponseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * This is the card-number entry page. It looks up card BIN info as digits are typed and adds a
 * quick-bind bank list below when the server offers one-key banks.
 */
public class CJPayCardBinFragment extends CJPayBindCardBaseFragment implements View.OnClickListener {
	// 热修复入口
	public static ChangeQuickRedirect changeQuickRedirect;
	// 银行卡卡号的输入框
	OCRInputBaseWrapper mBankCardNumberWrapper;
	// 预留手机号的输入框
	CJPayMobileInputWrapper mReservedMobileWrapper;

	// 存储用户输入的卡号
	String mBankCardNum = "";
	// 存储用户输入的手机号
	String mMobileNum = "";
	// 是否已经请求成功了卡bin接口
	boolean mHasGetCardBin = false;
	private CJPayCardInfoBean mCardInfoBean;
	private CJPayBindCardPresenter mBindCardPresenter;

	private CJPayCardAddBean mParamsBean;
	private CJPayQuickBindCardFragment quickBindCardFragment;
	private CJPaySupportBankBean mSupportBankBean;
	private CJPayCustomButton mTvNextStep;
	private RelativeLayout mNextStepButtonLayout;
	private RelativeLayout mHiddenCardBinLayout;
	private boolean mCanFoldHiddenLayout = true;
	/**
	 * 1 selects the card-bind copywriting and the folding card-number layout, and any other value
	 * selects the one-key copywriting.
	 */
	private int mCardBinType = 0;// 与quickBindCardFragment沟通
	private Boolean mFromIndependentBindCard;
	private String mBindCardInfo = "";

	/**
	 * This builds the quick-bind item list and its arguments from mSupportBankBean and
	 * mParamsBean, then adds the quick-bind fragment to its container.
	 */
	private void applyQuickBindCardData() {
		// A non-null result means the hot-fix entry handled the call, so the body is skipped.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "84ab7b1a6e8788f1500e69351e97026f") != null) {
			return;
		}
		List<QuickBindCardAdapterBean> mListData = new ArrayList<>();
		// Each one-key bank becomes one list item. A null or empty bank list leaves the list
		// empty, and no quick-bind fragment is added.
		if (mSupportBankBean != null && mSupportBankBean.one_key_banks != null && mSupportBankBean.one_key_banks.size() > 0) {
			for (int i = 0; i < mSupportBankBean.one_key_banks.size(); i++) {
				QuickBindCardAdapterBean itemBean = new QuickBindCardAdapterBean();
				itemBean.bankName = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).bank_name;
				itemBean.bankIconUrl = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).icon_url;

				// Both labels are empty when there is no application context.
				String debitDesc = CJPayHostInfo.applicationContext != null ? ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union")
						.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_quick_bind_card_item_support_debit_only, "string", "cj_pay_quick_bind_card_item_support_debit_only")) : "";
				String creditDesc = CJPayHostInfo.applicationContext != null ? ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union")
						.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_quick_bind_card_item_support_credit_only, "string", "cj_pay_quick_bind_card_item_support_credit_only")) : "";
				// Card types other than DEBIT and CREDIT get an empty description.
				String desc = "";
				if ("DEBIT".equals(((CJPayBankInfoBean) ZeusTransformUtils
						.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).card_type)) {
					desc = debitDesc;
				} else if ("CREDIT".equals(((CJPayBankInfoBean) ZeusTransformUtils
						.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).card_type)) {
					desc = creditDesc;
				}
				itemBean.descLable = desc;
				itemBean.iconBackground = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).icon_background;
				itemBean.cardType = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).card_type;
				itemBean.bankCode = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).bank_code;
				itemBean.debitVoucher = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).getDebitVoucher();
				itemBean.creditVoucher = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).getCreditVoucher();
				itemBean.voucher_info_map = ((CJPayBankInfoBean) ZeusTransformUtils.preCheckCast(mSupportBankBean.one_key_banks.get(i), CJPayBankInfoBean.class, "jaldalix.plugin.union")).getVoucherInfoMap();
				mListData.add(itemBean);
			}
		}

		// mListData is non-empty only when mSupportBankBean is non-null. The mSupportBankBean
		// reads below that skip a null check depend on this.
		if (mListData.size() != 0 && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null && mParamsBean != null) {
			quickBindCardFragment = new CJPayQuickBindCardFragment();
			Bundle quickBindCardBundle = new Bundle();
			quickBindCardBundle.putInt("param_quick_bind_type", mCardBinType);
			quickBindCardBundle.putSerializable("quick_bind_card_data_list", (ArrayList<QuickBindCardAdapterBean>) mListData);
			quickBindCardBundle.putSerializable("has_real_name", mParamsBean.url_params.isAuth());
			quickBindCardBundle.putSerializable("is_need_card_info", mParamsBean.isNeedCardInfo);
			quickBindCardBundle.putSerializable("is_has_pwd", mParamsBean.url_params.isSetPwd());
			quickBindCardBundle.putSerializable("one_key_bind_card_mobile_mask", mParamsBean.url_params.mobile_mask);
			quickBindCardBundle.putSerializable("one_key_bind_card_smchid", mParamsBean.url_params.smch_id);
			quickBindCardBundle.putSerializable("card_bin_title", mParamsBean.url_params.card_copywriting_info);
			quickBindCardBundle.putSerializable("one_key_bind_card_show_num", mSupportBankBean.one_key_banks_lenth);
			// The display text and icon are passed only when both copywriting objects are present.
			if (mSupportBankBean != null && mSupportBankBean.one_key_copywriting_info != null && mSupportBankBean.card_bind_copywriting_info != null) {
				quickBindCardBundle.putSerializable("card_bin_display_desc", mSupportBankBean.card_bind_copywriting_info.display_desc);
				quickBindCardBundle.putSerializable("card_bin_display_icon_url", mSupportBankBean.card_bind_copywriting_info.display_icon);
			}

			// Type 1 takes its titles from card_bind_copywriting_info and installs the keyboard
			// listener. Other types take titles from one_key_copywriting_info. Empty titles are
			// left out of the bundle.
			if (mCardBinType != 1) {
				if (mSupportBankBean != null && mSupportBankBean.one_key_copywriting_info != null && !TextUtils.isEmpty(mSupportBankBean.one_key_copywriting_info.sub_title)) {
					quickBindCardBundle.putSerializable("one_key_bind_card_subtitle", mSupportBankBean.one_key_copywriting_info.sub_title);
				}
				if (mSupportBankBean != null && mSupportBankBean.one_key_copywriting_info != null && !TextUtils.isEmpty(mSupportBankBean.one_key_copywriting_info.title)) {
					quickBindCardBundle.putSerializable("one_key_bind_card_title", mSupportBankBean.one_key_copywriting_info.title);
				}
			} else {
				if (mSupportBankBean != null && mSupportBankBean.card_bind_copywriting_info != null &&
						!TextUtils.isEmpty(mSupportBankBean.card_bind_copywriting_info.title)) {
					quickBindCardBundle.putSerializable("one_key_bind_card_title", mSupportBankBean.card_bind_copywriting_info.title);
				}
				if (mSupportBankBean != null && mSupportBankBean.card_bind_copywriting_info != null &&
						!TextUtils.isEmpty(mSupportBankBean.card_bind_copywriting_info.sub_title)) {
					quickBindCardBundle.putSerializable("one_key_bind_card_subtitle", mSupportBankBean.card_bind_copywriting_info.sub_title);
				}
				quickBindCardFragment.setQuickActionListener(new CJPayQuickBindCardFragment.QuickBindActionListener() {
					@Override
					public void hideCustomKeyboard() {
						quickBindCardFragment.expandList();
						// The card-number input is folded back only when folding is allowed, the
						// layout is showing and no digits have been entered.
						if (mCanFoldHiddenLayout && mHiddenCardBinLayout.getVisibility() == View.VISIBLE) {
							if (mBankCardNumberWrapper != null && mBankCardNumberWrapper.getEditText().getText().length() == 0) {
								foldBankCardBinInput();
							}
						}
						CJPayCardBinFragment.this.hideCustomKeyboard();
					}
				});
			}
			// These two flags are fixed for this entry point.
			quickBindCardBundle.putSerializable("one_key_bind_card_show_buttom_desc", true);
			quickBindCardBundle.putSerializable("one_key_bind_card_need_auth_guide", false);
			quickBindCardBundle.putSerializable("param_is_independent_bind_card", mFromIndependentBindCard);
			quickBindCardBundle.putSerializable("param_bind_card_info", mBindCardInfo);
			quickBindCardBundle.putSerializable("param_card_bin_vouchers", mSupportBankBean.card_bin_vouchers);
			quickBindCardFragment.setArguments(quickBindCardBundle);
			FragmentTransaction transaction = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
					.getSupportFragmentManager().beginTransaction();
			transaction.add(ZeusTransformUtils.mapRes(R.id.quick_bind_card_fragment_container, "id", "quick_bind_card_fragment_container"), quickBindCardFragment);
			// commitAllowingStateLoss does not throw if the activity has already saved its state.
			// In that case the added fragment can be missing after a state restore.
			transaction.commitAllowingStateLoss();
		}
	}

	String cardNoPrefix = "lastNo";

	/**
	 * This requests card BIN info for mBankCardNum when it has at least 6 digits and the network
	 * is up. isClickNextBtn selects the next-step flow (threshold check, or fail handling with
	 * toasts). showError controls the inline error on a failed lookup. For example, "622202"
	 * triggers a request, but "62220" does not.
	 */
	final void fetchCardBin(final String lastInputNum, boolean onlyFetchVoucher, final boolean isClickNextBtn, final boolean showError) {
		// The booleans go to the hot-fix entry as Byte values, with 1 for true and 0 for false.
		if (PatchProxy.proxy(new Object[]{lastInputNum, new Byte(onlyFetchVoucher ? (byte) 1 : (byte) 0),
				new Byte(isClickNextBtn ? (byte) 1 : (byte) 0), new Byte(showError ? (byte) 1 : (byte) 0)}, this,
				changeQuickRedirect, false, "5d458e9635b34525700d50fa97283b3f") != null) {
			return;
		}
		boolean isNetWorkAvailable = CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(
				ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
		if (isNetWorkAvailable) {
			ICJPayCallback callback = new ICJPayCallback() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					JSONObject response = CJPayResponseUtils.getResponse(jsonObject);
					CJPayCardInfoBean cardinfoBean = (CJPayCardInfoBean) ZeusTransformUtils.preCheckCast(CJPayJsonParser
							.fromJson(response, CJPayCardInfoBean.class), CJPayCardInfoBean.class, "jaldalix.plugin.union");
					// Responses are ignored while the current card number is shorter than 6
					// digits, the same minimum the request needs. A reply that arrives after the
					// user has deleted digits below that length changes nothing.
					if (cardinfoBean != null && mBankCardNum.length() >= 6) {
						// When a card BIN has already been fetched, a success reply whose
						// requested number is shorter than the current input is dropped. This
						// keeps an older, shorter-prefix reply from overwriting data for the
						// longer number.
						if (cardinfoBean.isResponseOK()) {
							// 避免数据串了
							if ((lastInputNum.length() < mBankCardNum.length()) && mHasGetCardBin) {
								return;
							}
							loadCardBinVouchers(cardinfoBean);
							if (mCardInfoBean != null && isShowReservedMobileInfoBtn()) {
								if (mCardInfoBean.protocol_group_names != null) {
									RelativeLayout.LayoutParams payLayoutParams = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mNextStepButtonLayout.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
									// Type 1 uses a 41dp top margin for the next-step button, and
									// other types use 28dp.
									if (mCardBinType == 1) {
										payLayoutParams.setMargins(payLayoutParams.leftMargin, CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 41), payLayoutParams.rightMargin, payLayoutParams.bottomMargin);
									} else {
										payLayoutParams.setMargins(payLayoutParams.leftMargin, CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 28), payLayoutParams.rightMargin, payLayoutParams.bottomMargin);
									}
									loadProtocolInfo(mCardInfoBean.guide_message);

								}
								// The masked mobile is filled in only when the user has not typed
								// a mobile number.
								if (mParamsBean != null && !TextUtils.isEmpty(mParamsBean.url_params.mobile_mask) && isShowReservedMobileInfoBtn() && TextUtils.isEmpty(mMobileNum)) {
									mReservedMobileWrapper.setMaskedMobileNumber(mParamsBean.url_params.mobile_mask);
								}
								mReservedMobileWrapper.show();
								mTvNextStep.setText(CJPayCardBinFragment.this.getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_agree_and_continue, "string", "cj_pay_agree_and_continue")));
								// For type 1, a hidden card-number layout is unfolded once BIN
								// info arrives. The B wrapper shows its hint first.
								if (mCardBinType == 1 && mHiddenCardBinLayout.getVisibility() != View.VISIBLE) {
									if (ZeusTransformUtils.instanceOf(mBankCardNumberWrapper, OCRInputWrapperB.class)) {
										((OCRInputWrapperB) ZeusTransformUtils.preCheckCast(mBankCardNumberWrapper, OCRInputWrapperB.class, "jaldalix.plugin.union")).showHintLayout();
									}
									unfoldBankCardBinInput();
								}
							}

							// The detection threshold is only requested on the next-step path,
							// after the vouchers have been loaded.
							if (isClickNextBtn) {
								getDetectThreshold();
							}
						} else {
							// From the next-step button, the failure goes to the button-info
							// handler with its status, type and text. Otherwise the error shows
							// inline, and only when showError is set.
							if (isClickNextBtn) {
								// The flag is cleared on a failed lookup so that the next success
								// reply is not dropped by the shorter-prefix check above.
								mHasGetCardBin = false;
								loadCardBinFail(cardinfoBean.button_info.button_status,
										cardinfoBean.button_info.button_type, cardinfoBean.button_info.page_desc, cardinfoBean.code, cardinfoBean.msg);
							} else {
								mHasGetCardBin = false;
								setLoadingView(false);
								String cardName = "";
								String cardTypeStr = "";
								if (showError) {
									// page_desc takes priority, and the server msg is used only
									// when page_desc is empty.
									String errorMsg = TextUtils.isEmpty(cardinfoBean.button_info.page_desc) ? cardinfoBean.msg : cardinfoBean.button_info.page_desc;
									mBankCardNumberWrapper.updateErrorMsg(errorMsg);
								}

								cardName = cardinfoBean.bank_info.bank_name;
								cardTypeStr = cardinfoBean.bank_info.getCardTypeStr((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils
										.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
								showSubTitle(cardName, cardTypeStr);
							}
						}
					}
				}

				@Override
				public void onFailure(JSONObject jsonObject) {
					// Loading always stops on failure. A toast appears only for the next-step path
					// and when a context is available.
					showNextStepLoading(false);
					if (isClickNextBtn && (Context) ZeusTransformUtils.preCheckCast(
							ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null) {
						CJPayBasicUtils.displayToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils
								.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), CJPayCardBinFragment.this
								.getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
										ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
					}
				}
			};
			if (mBindCardPresenter != null && mParamsBean != null && !TextUtils.isEmpty(mBankCardNum) && mBankCardNum.length() >= 6) {
				// This records the number the request was made for before sending it. Callers pass
				// it as lastInputNum for the staleness check.
				cardNoPrefix = lastInputNum;
				mBindCardPresenter.fetchCardBinInfo(mParamsBean.url_params.sign_order_no, mParamsBean.url_params.smch_id, mBankCardNum, onlyFetchVoucher, callback);
			}
		} else {
			setLoadingView(false);
			// When offline, the BIN is marked as fetched and folding is disabled. The quick-bind
			// listener then keeps the card-number input open, and later shorter-prefix replies are
			// dropped.
			mHasGetCardBin = true;
			mCanFoldHiddenLayout = false;
			if (isClickNextBtn) {
				CJPayBasicUtils.displayToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils
						.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils
						.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
			}
		}
	}
}
