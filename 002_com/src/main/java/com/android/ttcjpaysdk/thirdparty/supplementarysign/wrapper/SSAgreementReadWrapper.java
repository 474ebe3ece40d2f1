/*
 * Builds an agreement row from a square checkbox and a text line that lists agreement titles in a
 * color taken from settings. The constructor stores the list, the custom text and the checkbox
 * flag, finds the two child views, and then runs initCheckBox before initAgreementContent. Both
 * init methods read those fields, so the assignments must come first. Checkbox changes and taps on
 * the text are passed to an OnActionListener that can be set later, because both callbacks read
 * the field when the event happens. Every method except the constructor first offers the call to
 * PatchProxy and returns early when that yields a result.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.wrapper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayStyleUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPaySquareCheckBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.List;

public class SSAgreementReadWrapper extends BaseWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts checked, because initCheckBox calls checkAgreement. When the checkbox is not needed
     * it is hidden but still holds its state.
     */
    private CJPaySquareCheckBox mIvAgreementCheckbox;
    private TextView mTvAgreementContent;

    private List<CJPayUserAgreement> mAgreements;
    private String mCustomText;
    private boolean mNeedCheckBox;

    public interface OnActionListener {
        void onAgreementClick();

        void onCheckStatusChanged(boolean isChecked);
    }

    /**
     * Null until setOnActionListener is called. Both callbacks check for null and skip the
     * notification in that case.
     */
    private OnActionListener mOnActionListener;

    /**
     * Pass needCheckBox as false to hide the box and shift the text. A non-empty customText
     * replaces the default leading string.
     */
    public SSAgreementReadWrapper(View view, List<CJPayUserAgreement> agreements, String customText, boolean needCheckBox) {
        super(view);

        this.mAgreements = (List<CJPayUserAgreement>) ZeusTransformUtils.wrapperContextForParams(agreements, List.class, "jaldalix.plugin.union");
        this.mCustomText = customText;
        this.mNeedCheckBox = needCheckBox;
        this.mIvAgreementCheckbox = (CJPaySquareCheckBox) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_checkbox, "id", "cj_pay_ss_agreement_checkbox")), CJPaySquareCheckBox.class, "jaldalix.plugin.union");
        this.mTvAgreementContent = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_ss_agreement_content, "id", "cj_pay_ss_agreement_content")), TextView.class, "jaldalix.plugin.union");

        // initCheckBox marks the box as checked before attaching its change listener. No
        // notification can reach a listener at construction, since mOnActionListener is still
        // null.
        initCheckBox();
        initAgreementContent();
    }

    public void setOnActionListener(OnActionListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "de90d9201322bd9648d0856f1ffca23f") != null) {
            return;
        }
        this.mOnActionListener = (OnActionListener) ZeusTransformUtils.wrapperContextForParams(listener, OnActionListener.class, "jaldalix.plugin.union");
    }

    /**
     * Reads the checkbox even when it is hidden. A hidden box keeps the checked state set during
     * construction, so this returns true unless something later unchecks it.
     */
    public boolean isChecked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b15684b5a64f8c187d478436cb070d5f");
        if (result != null) {
            return ((Boolean) result.result).booleanValue();
        }
        return mIvAgreementCheckbox.isChecked();
    }

    public void checkAgreement() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "97f8d8a3f0a8b13e0d732e3aa3cf19fb") != null) {
            return;
        }
        mIvAgreementCheckbox.setChecked(true);
    }

    private void initCheckBox() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c26c0d207fa5699fd51ee221e95af2cb") != null) {
            return;
        }
        checkAgreement();

        this.mIvAgreementCheckbox.setOnCheckedChangeListener(new CJPaySquareCheckBox.OnCheckedChangeListener()  {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCheckedChanged(boolean isChecked) {
                // The boolean is boxed as a Byte for the proxy call: 1 for checked, 0 for
                // unchecked.
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a12ab4cba2cac252bb8646e74636eec5") != null) {
                    return;
                }
                if (SSAgreementReadWrapper.this.mOnActionListener != null) {
                    SSAgreementReadWrapper.this.mOnActionListener.onCheckStatusChanged(isChecked);
                }
            }
        });

        // 不需要选择框时，加左padding为8dp
        if (!mNeedCheckBox) {
            // GONE also frees the box's space. The new left padding of 8dp replaces the text's own
            // left padding, while its top, right and bottom padding are kept.
            mIvAgreementCheckbox.setVisibility(View.GONE);
            mTvAgreementContent.setPadding(
                    CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 8.0f),
                    mTvAgreementContent.getPaddingTop(),
                    mTvAgreementContent.getPaddingRight(),
                    mTvAgreementContent.getPaddingBottom());
        }
    }

    private void initAgreementContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "65b151ae6eb33ab0b65403f1ed3f34d2") != null) {
            return;
        }
        // An empty or null list only hides the text. The click listener and text are still set up
        // below, so the view holds at least the leading string if it is shown again.
        if (mAgreements == null || mAgreements.isEmpty()) {
            mTvAgreementContent.setVisibility(View.GONE);
        }

        mTvAgreementContent.setOnClickListener(new View.OnClickListener()  {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "12b3d190b2c4ab625cb40163a1032887") != null) {
                    return;
                }
                // A tap that CJPayBasicUtils.isClickValid rejects is dropped without notifying the
                // listener.
                if (!CJPayBasicUtils.isClickValid()) {
                    return;
                }
                if (mOnActionListener != null) {
                    mOnActionListener.onAgreementClick();
                }
            }
        });

        String readAndAgreeString = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_read_and_agree, "string", "cj_pay_ss_read_and_agree"));
        // With a checkbox the text leads with the read-and-agree string. Without one it leads with
        // the read-only string.
        String textSuffix = mNeedCheckBox ? readAndAgreeString : ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_read, "string", "cj_pay_ss_read"));
        // The custom text wins only when it is non-empty. Null and "" both fall back to
        // textSuffix.
        String prefix = TextUtils.isEmpty(mCustomText) ? textSuffix : mCustomText;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefix);
        if (mAgreements != null) {
            for (CJPayUserAgreement agreement : mAgreements) {
                CJPayUserAgreement targetAgreement = (CJPayUserAgreement) ZeusTransformUtils.preCheckCast(agreement, CJPayUserAgreement.class, "jaldalix.plugin.union");
                // The current length is captured before appending, so the span covers only this
                // title. For example, a 6-char prefix followed by a 4-char title gives a span over
                // [6, 10), and a second title starts at 10.
                int start = spannableStringBuilder.length();
                spannableStringBuilder.append(targetAgreement.title);
                // Text inserted at a span's start takes its color.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(CJPayStyleUtils.getAgreementColorFromSettings((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))), start, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // Titles are appended with no separator between them, so any spacing must already be
        // inside each title or the prefix.
        mTvAgreementContent.setText(spannableStringBuilder);
    }
}
