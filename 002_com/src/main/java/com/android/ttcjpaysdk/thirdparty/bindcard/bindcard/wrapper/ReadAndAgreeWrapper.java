/*
 * Drives an agreement checkbox and an agreement text view, and reports user actions through an
 * OnActionListener. The constructor finds both views, then initCheckBox and initAgreementContent
 * set them up. initCheckBox pre-checks the box and forwards later check changes. When no checkbox
 * is wanted, it hides the box and insets the text. initAgreementContent builds the text from a
 * prefix and each agreement name, colored from settings. The listener is read only when an event
 * fires, so setting it after construction still works.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayStyleUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPaySquareCheckBox;

import jaldalix.plugin.union.R;

import java.util.List;

/**
 * UI wrapper for the agreement checkbox and agreement text views
 */
public class ReadAndAgreeWrapper extends BaseWrapper {

    /**
     * Callbacks fired when the checkbox state changes and when the agreement text is tapped.
     */
    public interface OnActionListener {
        void onCheckStatusChanged(boolean isChecked);
        void onAgreementClick();
    }

    private OnActionListener mOnActionListener;
    private List<CJPayCardProtocolBean> mAgreements;
    private String mCustomText;
    private boolean mNeedCheckBox;

    private CJPaySquareCheckBox mIvAgreementCheckbox;
    private TextView mTvAgreementContent;

    public ReadAndAgreeWrapper(View view, List<CJPayCardProtocolBean> agreements, String customText, boolean needCheckBox) {
        super(view);
        mAgreements = agreements;
        mCustomText = customText;
        mNeedCheckBox = needCheckBox;

        mIvAgreementCheckbox = view.findViewById(R.id.iv_agreement_checkbox);
        mTvAgreementContent = view.findViewById(R.id.cj_pay_select_card_agreement);
        initCheckBox();
        initAgreementContent();
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    /**
     * Returns false when the layout has no checkbox view, rather than failing.
     */
    public boolean isChecked() {
        return mIvAgreementCheckbox != null && mIvAgreementCheckbox.isChecked();
    }

    public void checkAgreement() {
        if (mIvAgreementCheckbox != null) {
            mIvAgreementCheckbox.setChecked(true);
        }
    }

    private void initCheckBox() {
        // The box is checked before the change listener is attached, so this initial true state is
        // never reported to mOnActionListener.
        checkAgreement();
        if (mIvAgreementCheckbox != null) {
            mIvAgreementCheckbox.setOnCheckedChangeListener(new CJPaySquareCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onCheckStatusChanged(isChecked);
                    }
                }
            });
        }
        if (!mNeedCheckBox) {
            if (mIvAgreementCheckbox != null) {
                mIvAgreementCheckbox.setVisibility(View.GONE);
            }
            // With the checkbox gone, the text gets an 8dp left padding; the other three paddings
            // are kept as they are. Unlike the checkbox, mTvAgreementContent is not null-checked
            // here.
            mTvAgreementContent.setPadding(CJPayBasicUtils.dipToPX(getContext(), 8)
                    , mTvAgreementContent.getPaddingTop(), mTvAgreementContent.getPaddingRight(), mTvAgreementContent.getPaddingBottom());
        }
    }

    private void initAgreementContent() {
        // Setup continues after hiding, so the click handler and text are still installed on the
        // hidden view.
        if (this.mAgreements == null || this.mAgreements.isEmpty()) {
            mTvAgreementContent.setVisibility(View.GONE);
        }

        mTvAgreementContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CJPayBasicUtils.isClickValid rejects are dropped before they reach the
                // listener.
                if (!CJPayBasicUtils.isClickValid()) {
                    return;
                }
                if (mOnActionListener != null) {
                    mOnActionListener.onAgreementClick();
                }
            }
        });

        String baseAgreementStr = getContext().getString(R.string.cj_pay_add_new_bank_card_agreement_base_str);
        // Custom text wins when non-empty. Otherwise the read-protocol string is used when there
        // is no checkbox, and the base string when there is one.
        String previousAgreementText = !mNeedCheckBox ? getContext().getString(R.string.cj_pay_pay_read_protocol) : baseAgreementStr;
        String agreementText = TextUtils.isEmpty(mCustomText) ? previousAgreementText : mCustomText;
        SpannableStringBuilder agreementBuilder = new SpannableStringBuilder(agreementText);

        if (mAgreements != null) {
            for (CJPayCardProtocolBean agreement : mAgreements) {
                // Each name is colored over its own range: with a 5-character prefix, a
                // 3-character name spans 5 to 8. INCLUSIVE_EXCLUSIVE colors text inserted at the
                // start of the range but not at its end.
                int start = agreementBuilder.length();
                agreementBuilder.append(agreement.name);
                agreementBuilder.setSpan(new ForegroundColorSpan(CJPayStyleUtils.getAgreementColorFromSettings(getContext())), start,
                        agreementBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        mTvAgreementContent.setText(agreementBuilder);
    }
}
