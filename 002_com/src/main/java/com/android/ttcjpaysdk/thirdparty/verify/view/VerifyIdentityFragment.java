/*
 * Shows a full-screen page where the user types part of an identity number to confirm who they
 * are, and passes what they type to an OnActionListener together with the id type. The id type
 * from GetParams picks one of two layouts and flows. The mainland flow has a six-character field
 * on the custom keyboard that submits by itself once full. The flow for every other type uses a
 * BasicInputWrapper field with per-type filters and lengths, plus a next-step button that submits.
 * setParams has to run before getContentViewLayoutId and bindViews, because both read mParams.
 * With mParams null the page falls back to the non-mainland layout with no type-specific setup.
 * showLoading, hideLoading and showErrorTip make the same id-type check, so they act on whichever
 * set of views was bound.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayInputKeyboardHelper;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayIdType;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayIdUtils;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyFullBaseFragment;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPasteAwareEditText;
import com.android.ttcjpaysdk.thirdparty.view.wrapper.BasicInputWrapper;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * 验证身份证页面
 */
public class VerifyIdentityFragment extends VerifyFullBaseFragment {
    private ImageView mIvBack;
    private ImageView mIvClose;
    private TextView mTvErrorTips;
    private TextView mTvTips;
    /**
     * Root of the mainland layout; tapping it takes focus from the input, updates the clear icon
     * and hides the custom keyboard.
     */
    private View mRootView;
    private CJPayTextLoadingView mLoadingView;
    private CJPayPasteAwareEditText mEtInput;
    private CJPayInputKeyboardHelper mKeyboardHelper;
    private CJPayKeyboardView mKeyboardView;
    private View mTitleBarRoot;
    /**
     * Read when the layout is chosen, in bindViews, in every text watcher, by the paste handler
     * and by the loading and error methods. While it is null, onComplete sends nothing.
     */
    private GetParams mParams;
    private OnActionListener mOnActionListener;

    private CJPayCustomButton mTvNextStep;
    private RelativeLayout mHKIdContainer;
    private BasicInputWrapper mHKIdWrapper;
    private ProgressBar mProgressLoading;
    /**
     * Mirrors whether the next-step button is enabled; the button's click handler checks it before
     * doing anything, and only changeNextStepStatus writes it.
     */
    private boolean mCanGoNext = false;

    /**
     * Stores the listener as returned by the plugin wrapping call; while none is set, finished
     * input and the mainland afterTextChanged notification are dropped.
     */
    public void setOnActionListener(OnActionListener listener) {
        this.mOnActionListener = (OnActionListener) ZeusTransformUtils.wrapperContextForParams(listener, OnActionListener.class, "jaldalix.plugin.union");
    }

    /**
     * Must be called before the fragment builds its views, since the choice of layout and the set
     * of views that get bound both depend on these params.
     */
    public void setParams(GetParams params) {
        this.mParams = (GetParams) ZeusTransformUtils.wrapperContextForParams(params, GetParams.class, "jaldalix.plugin.union");
    }

    /**
     * Maps the raw id code to a CJPayIdType and tests for MAINLAND; any other resolved type counts
     * as non-mainland and gets the full layout.
     */
    private boolean isMainlandId(String idType) {
        return CJPayIdType.MAINLAND.equals(CJPayIdType.getTypeFromIdCode(idType));
    }

    @Override
    public int getContentViewLayoutId() {
        // A null mParams also falls through to the full layout, matching the non-mainland branch
        // that bindViews takes.
        if (mParams != null && isMainlandId(mParams.getIdType())) {
            return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_verify_identity, "layout", "cj_pay_fragment_verify_identity");
        }

        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_verify_identity_full, "layout", "cj_pay_fragment_verify_identity_full");
    }

    @Override
    public void bindViews(View view) {
        mTitleBarRoot = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_titlebar_layout, "id", "cj_pay_titlebar_layout"));
        mIvBack = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        mKeyboardView = (CJPayKeyboardView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_keyboard_view, "id", "cj_pay_keyboard_view")), CJPayKeyboardView.class, "jaldalix.plugin.union");
        // The helper is created before either branch runs, because both initMainlandView and
        // initHkView set keyboard options on it and show the keyboard through it.
        mKeyboardHelper = new CJPayInputKeyboardHelper(true, mKeyboardView);
        mTvTips = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_tips, "id", "tv_tips")), TextView.class, "jaldalix.plugin.union");

        mIvBack.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow, "drawable", "cj_pay_icon_titlebar_left_arrow"));

        // Only the views of the chosen layout are looked up, so mainland-only fields such as
        // mEtInput, and non-mainland-only fields such as mTvNextStep, stay null in the other mode.
        if (mParams != null && isMainlandId(mParams.getIdType())) {
            initMainlandView(view);
        } else {
            initHkView(view);
        }
    }

    /**
     * Formats the string resource with customStr as its argument, then colours the first place
     * customStr appears. An empty name leaves the tips view untouched, and if the formatted text
     * does not contain the name (startPos -1), nothing is set either. Example: a name of length 2
     * found at index 5 colours characters 5 to 6.
     */
    private void initTips(String customStr, int resId) {
        if (TextUtils.isEmpty(customStr)) {
            return;
        }
        SpannableString ss = new SpannableString(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getString(resId, customStr));
        int startPos = ss.toString().indexOf(customStr);
        if (startPos >= 0) {
            ss.setSpan(new ForegroundColorSpan(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_black_34, "color", "cj_pay_color_black_34"))), startPos, (startPos + customStr.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTips.setText(ss);
        }
    }

    @Override
    public void initActions(View view) {
        // Back is ignored while a query is in flight (showLoading sets that flag), so the page
        // cannot be left while a result is pending.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union") != null && !getIsQueryConnecting()) {
                    HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });
    }

    private void initMainlandView(View view) {
        mTitleBarRoot.setBackgroundColor(
                ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(
                        ZeusTransformUtils.mapRes(R.color.cj_pay_color_full_screen_gray, "color", "cj_pay_color_full_screen_gray")));

        mRootView = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_password_component_root_view, "id", "cj_pay_password_component_root_view"));
        mIvClose = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.iv_close, "id", "iv_close")), ImageView.class, "jaldalix.plugin.union");

        mTvErrorTips = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_error_tips, "id", "tv_error_tips")), TextView.class, "jaldalix.plugin.union");
        // Color.parseColor throws on a malformed string, so the params must supply a parseable
        // colour whenever this is non-empty.
        if (mParams != null && !TextUtils.isEmpty(mParams.getErrorColor())) {
            mTvErrorTips.setTextColor(Color.parseColor(mParams.getErrorColor()));
        }
        mLoadingView = (CJPayTextLoadingView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")), CJPayTextLoadingView.class, "jaldalix.plugin.union");
        mEtInput = (CJPayPasteAwareEditText) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.et_verification_code, "id", "et_verification_code")), CJPayPasteAwareEditText.class, "jaldalix.plugin.union");

        // Actions are wired before the text watcher is added, and the tips are set last; the tips
        // need only mParams and the tips view.
        initMainlandAction();
        initMainlandET();

        if (mParams != null) {
            initTips(mParams.getRealName(), ZeusTransformUtils.mapRes(R.string.cj_pay_verification_real_name_tips, "string", "cj_pay_verification_real_name_tips"));
        }
    }

    private View hkRootView;

    /**
     * Binds the wrapper field, then configures its filters, keyboard and length by id type. If
     * mParams is null it returns after binding hint and label, so neither the watcher nor the
     * button actions are installed.
     */
    private void initHkView(View view) {
        hkRootView = view.findViewById(ZeusTransformUtils.mapRes(R.id.layout_root_view, "id", "layout_root_view"));
        mTvNextStep = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_next_step, "id", "tv_next_step")), CJPayCustomButton.class, "jaldalix.plugin.union");
        mHKIdContainer = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_bank_card_container, "id", "ll_bank_card_container")), RelativeLayout.class, "jaldalix.plugin.union");
        mProgressLoading = (ProgressBar) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.iv_loading, "id", "iv_loading")), ProgressBar.class, "jaldalix.plugin.union");

        mHKIdWrapper = new BasicInputWrapper(mHKIdContainer, mKeyboardHelper);
        mHKIdWrapper.bindData(new BasicInputWrapper.InputData(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                ZeusTransformUtils.mapRes(R.string.cj_pay_verify_id_input_hint_pls, "string", "cj_pay_verify_id_input_hint_pls")),
                getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                        ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card_input_id_label, "string", "cj_pay_add_new_bank_card_input_id_label"))));

        if (mParams == null) {
            return;
        }
        InputFilter[] filters;
        final int triggerLength;
        // Per type: HK_MACAU uses the system keyboard, upper-cases input, applies a regex filter
        // and allows 9 characters. TAIWAN keeps the custom keyboard without the X key and allows
        // 8. PASSPORT uses the system keyboard, upper-cases input, allows 9 and applies its regex.
        // Any other type allows 8 on the custom keyboard without X. triggerLength equals each
        // length cap.
        switch (CJPayIdType.getTypeFromIdCode(mParams.getIdType())) {
            case HK_MACAU:
                initTips(mParams.getRealName(), ZeusTransformUtils.mapRes(R.string.cj_pay_verification_real_name_tips_hk_macau, "string", "cj_pay_verification_real_name_tips_hk_macau"));
                mKeyboardHelper.setShowCustomKeyboard(false);
                filters = new InputFilter[]{new InputFilter.AllCaps(), CJPayIdUtils.getHMIdFilterWithRegex(), new InputFilter.LengthFilter(9)};
                triggerLength = 9;
                break;
            case TAIWAN:
                initTips(mParams.getRealName(), ZeusTransformUtils.mapRes(R.string.cj_pay_verification_real_name_tips_taiwan, "string", "cj_pay_verification_real_name_tips_taiwan"));
                mKeyboardHelper.setShowXInKeyboard(false);
                filters = new InputFilter[]{new InputFilter.LengthFilter(8)};
                triggerLength = 8;
                break;
            case PASSPORT:
                initTips(mParams.getRealName(), ZeusTransformUtils.mapRes(R.string.cj_pay_verification_real_name_tips_passport, "string", "cj_pay_verification_real_name_tips_passport"));
                mKeyboardHelper.setShowCustomKeyboard(false);
                filters = new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(9), CJPayIdUtils.getPPIdFilterWithRegex()};
                triggerLength = 9;
                break;
            default:
                mKeyboardHelper.setShowXInKeyboard(false);
                filters = new InputFilter[]{new InputFilter.LengthFilter(8)};
                triggerLength = 8;
                break;
        }
        final CJPayPasteAwareEditText editText = mHKIdWrapper.getEditText();
        // The paste handler is installed before the filters are set; pasted text goes through
        // setText, so these filters still apply to it.
        setPasteListener(editText);
        editText.setFilters(filters);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                if (mParams == null) {
                    return;
                }
                // HK/Macau numbers must start with H or M. AllCaps has already upper-cased the
                // text, so "h12" passes while "A12" disables the button and shows the id error.
                // Returning here keeps that error from being cleared below.
                if (CJPayIdType.getTypeFromIdCode(mParams.getIdType()).equals(CJPayIdType.HK_MACAU)
                        && s.toString().length() > 0
                        && ('H' != s.toString().charAt(0) && 'M' != s.toString().charAt(0))) {
                    changeNextStepStatus(false);
                    mHKIdWrapper.updateErrorMsg(getStringRes(
                            (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                            ZeusTransformUtils.mapRes(R.string.cj_pay_add_new_bank_card_input_id_error, "string", "cj_pay_add_new_bank_card_input_id_error")));
                    return;
                }

                mHKIdWrapper.clearErrorMsg();
                // A passport only needs at least one character to enable the button. Other types
                // need exactly triggerLength: for TAIWAN, 7 characters keep it disabled and 8
                // enable it.
                if (CJPayIdType.getTypeFromIdCode(mParams.getIdType()).equals(CJPayIdType.PASSPORT) && s.toString().length() >= 1) {
                    changeNextStepStatus(true);
                } else {
                    changeNextStepStatus(s.toString().length() == triggerLength);
                }
            }
        });

        initHKAction();

        // Starts disabled until the watcher sees valid input; this call is also what makes the
        // button visible.
        changeNextStepStatus(false);

        //打开键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    editText.requestFocus();
                    mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), editText);
                }
            }
        }, 200);
    }

    /**
     * Keeps mCanGoNext and the button's enabled state in step, and always shows the button.
     */
    private void changeNextStepStatus(boolean mCanGoNext) {
        this.mCanGoNext = mCanGoNext;
        mTvNextStep.setEnabled(mCanGoNext);
        mTvNextStep.setVisibility(View.VISIBLE);
    }

    private void initHKAction() {
        final CJPayPasteAwareEditText editText = mHKIdWrapper.getEditText();
        mTvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both keyboards before submitting. Without a network connection it shows a
                // toast and does not submit, so the listener never sees offline attempts.
                if (mCanGoNext) {
                    CJPayInputKeyboardHelper.hideCustomKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mKeyboardView);
                    CJPayInputKeyboardHelper.hideSystemKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), editText);
                    if (CJPayBasicUtils.isNetworkAvailable((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
                        onComplete(editText.getText().toString());
                    } else {
                        CJPayBasicUtils.displayToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
                    }
                }
            }
        });

        // Tapping outside the field clears its focus and hides both the custom and system
        // keyboards.
        hkRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.clearFocus();
                CJPayInputKeyboardHelper.hideCustomKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mKeyboardView);
                CJPayInputKeyboardHelper.hideSystemKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), editText);
            }
        });
    }

    private void initMainlandAction() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which updates the clear icon and notifies
                // the listener; the error tip is emptied as well.
                mEtInput.setText("");
                mTvErrorTips.setText("");
            }
        });

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtInput.clearFocus();
                updateCloseIconStatus();
                CJPayInputKeyboardHelper.hideCustomKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mKeyboardView);
            }
        });
        // Returning false lets the EditText still handle the touch itself, for example placing the
        // cursor, after focus and keyboard are forced here.
        mEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mEtInput.requestFocus();
                updateCloseIconStatus();
                mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                return false;
            }
        });
    }

    private void initMainlandET() {
        disablePasteEvent(mEtInput);
        mKeyboardHelper.setShowXInKeyboard(true);
        mEtInput.setHint(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_enter_here, "string", "cj_pay_enter_here")));
        // The length filter caps the mainland input at 6 characters, the same count that triggers
        // automatic submission in the watcher.
        mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                updateCloseIconStatus();

                // Submits once the sixth character arrives, but only if no error tip is showing;
                // this check runs before the tip is cleared on the lines below.
                if (s.toString().length() == 6 && TextUtils.isEmpty(mTvErrorTips.getText().toString())) {
                    onComplete(s.toString());
                }
                if (s.toString().isEmpty() || s.length() > 0) {
                    mTvErrorTips.setText("");
                }

                // The listener is told about every change, including the clear done by
                // showErrorTip and by the close icon.
                if (mOnActionListener != null) {
                    mOnActionListener.afterTextChanged();
                }
            }
        });

        // Same 200 ms delayed focus-and-keyboard step as the other layout, guarded against a
        // finishing activity.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    mEtInput.requestFocus();
                    mKeyboardHelper.showKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mEtInput);
                }
            }
        }, 200);
    }

    @Override
    public void setInAnim(int wrapperAnimType) {
        // Whatever animation type the caller passes, the base class always receives 1.
        super.setInAnim(1);
    }

    @Override
    public void setOutAnim(int wrapperAnimType) {
        super.setOutAnim(1);
    }

    /**
     * Left empty on purpose: the page skips this base animation step, and all view setup happens
     * in bindViews and initActions.
     */
    @Override
    public void inOrOutWithAnimation(boolean isIn, boolean isHideForever) {
    }

    @Override
    public void initViews(final View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    /**
     * Loading swaps the button label for the spinner and makes the field unfocusable; finishing
     * restores the verify label and focusability. Any exception from these view calls is caught
     * and dropped.
     */
    private void setLoadingView(boolean isLoading) {
        try {
            if (isLoading) {
                mProgressLoading.setVisibility(View.VISIBLE);
                mTvNextStep.setText("");
                changeLoadingView(false);
            } else {
                mProgressLoading.setVisibility(View.GONE);
                mTvNextStep.setText(getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_verify, "string", "cj_pay_verify")));
                changeLoadingView(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggles both focus flags, so while loading the field cannot take focus by key or by touch.
     */
    private void changeLoadingView(boolean enable) {
        mHKIdWrapper.getEditText().setFocusable(enable);
        mHKIdWrapper.getEditText().setFocusableInTouchMode(enable);
    }

    /**
     * Removes every match of the type's filter regex from the pasted text, then appends the result
     * to the current text with its spaces removed. Example: current "H12" plus pasted "34" becomes
     * "H1234", then the cursor moves to the end.
     */
    private void setPasteListener(final CJPayPasteAwareEditText editText) {
        editText.setOnPasteListener(new CJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public void onPaste(String pasteText) {
                if (mParams == null) {
                    return;
                }
                String cleanText = pasteText.replaceAll(CJPayIdUtils.getIDFilterRegex(CJPayIdType.getTypeFromIdCode(mParams.getIdType())), "");
                String pastedText = editText.getText().toString().replaceAll(" ", "").concat(cleanText);
                editText.setText(pastedText);
                editText.setSelection(editText.getText().length());
            }
        });
    }

    /**
     * 取消EditText的粘贴事件
     */
    private void disablePasteEvent(EditText editText) {
        // Consuming long clicks and refusing every selection action mode keeps the copy and paste
        // menu from appearing on the mainland field.
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * The single exit point for entered text; nothing is sent unless both a listener and params
     * are set.
     */
    private void onComplete(String verificationCode) {
        if (null != mOnActionListener && null != mParams) {
            mOnActionListener.onComplete(verificationCode, mParams.getIdType());
        }
    }

    @Override
    public void showLoading() {
        // Sets the flag that the back button checks, then disables back clicks and swipe, so the
        // page stays put until hideLoading.
        setIsQueryConnecting(true);

        if (mParams != null && isMainlandId(mParams.getIdType())) {
            mLoadingView.show();
        } else {
            setLoadingView(true);
        }

        mIvBack.setClickable(false);
        setEnableSwipe(false);
    }

    @Override
    public void hideLoading() {
        // Undoes each step of showLoading in the same order: clears the query flag, hides the
        // matching loading view and re-enables back and swipe.
        setIsQueryConnecting(false);

        if (mParams != null && isMainlandId(mParams.getIdType())) {
            mLoadingView.hide();
        } else {
            setLoadingView(false);
        }

        mIvBack.setClickable(true);
        setEnableSwipe(true);
    }

    /**
     * 延迟 finish 页面
     *
     * @param delay 延迟毫秒数
     */
    public void finishActivityDelay(int delay) {
        // Posted on the back-button view, so it runs on the UI thread after delay milliseconds. It
        // finishes only an activity that still exists and is not already finishing, then runs the
        // exit animation on it.
        mIvBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union") != null && !HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union").isFinishing()) {
                    HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union").finish();
                    CJPayActivityUtils.executeActivityAddOrRemoveAnimation(HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union"));
                }
            }
        }, delay);
    }

    /**
     * 设置错误提示信息
     */
    public void showErrorTip(String errorMsg) {
        // The input is emptied before the message is set. Emptying fires the watcher, which clears
        // the tip, so the reverse order would wipe the new message at once. In the other layout
        // the button is disabled until the next valid edit clears the wrapper error.
        if (mParams != null && isMainlandId(mParams.getIdType())) {
            mEtInput.setText("");
            mTvErrorTips.setText(errorMsg);
            mTvErrorTips.setVisibility(View.VISIBLE);
        } else {
            changeNextStepStatus(false);
            mHKIdWrapper.updateErrorMsg(errorMsg);
        }
    }

    /**
     * 更新验证码输入框清除图标状态
     */
    private void updateCloseIconStatus() {
        // The clear icon shows only when there is text and the field has focus; an empty or
        // unfocused field hides it.
        if (mEtInput.getText() == null || mEtInput.getText().length() == 0) {
            mIvClose.setVisibility(View.GONE);
        } else if (mEtInput.hasFocus()) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 网路错误弹窗
     */
    public void networkErrorDialog() {
        // Without a host activity no dialog is built. The left button clears and refocuses the
        // mainland input; the right button resubmits its current text through onComplete.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        CJPayButtonInfo buttonInfo = new CJPayButtonInfo();
        buttonInfo.left_button_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_common_dialog_cancel, "string", "cj_pay_common_dialog_cancel"));
        buttonInfo.right_button_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_regain_verify, "string", "cj_pay_regain_verify"));
        buttonInfo.page_desc = getStringRes((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error"));
        buttonInfo.button_type = "2";

        final CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union") == null) {
                    return;
                }

                ((BaseActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union"), BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                mEtInput.setText("");
                mEtInput.requestFocus();
            }
        }).setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union") == null) {
                    return;
                }

                ((BaseActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(VerifyIdentityFragment.this, "jaldalix.plugin.union"), BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                onComplete(mEtInput.getText().toString());
            }
        });

        builder.setButtonInfo(buttonInfo);
        ((BaseActivity) ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), BaseActivity.class, "jaldalix.plugin.union")).showCommonDialog(builder);
    }

    /**
     * Supplies the id type code that drives layout and validation, the name shown in the tips, and
     * an optional colour string for the mainland error text.
     */
    public interface GetParams<T> {
        String getIdType();

        String getRealName();

        String getErrorColor();
    }

    /**
     * onComplete receives the entered text with the id type code; afterTextChanged fires on each
     * mainland edit.
     */
    public interface OnActionListener {
        void onComplete(String code, String idType);

        void afterTextChanged();
    }
}
