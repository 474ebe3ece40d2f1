/*
 * Builds the read-and-agree line of a bank card selection screen: a lead-in sentence followed by
 * protocol group names, each a clickable span. The constructor stores its inputs, finds the text
 * view, then runs the padding step and the text-building step in that order. Each span is a
 * TextClick that reports its group to the OnActionListener, which is read at tap time, so it can
 * be set after construction.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupBean;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingClickableSpan;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayStyleUtils;

import jaldalix.plugin.union.R;

import java.util.List;

public class SelectBankCardReadAndAgreeWrapper extends BaseWrapper {
    
    private TextView mTvAgreementContent;

    private List<CJPayProtocolGroupBean> mProtocolGrouplist;

    private OnActionListener mOnActionListener;
    private String mCustomText;
    /**
     * When false, the text gets a left inset and a different built-in lead-in string.
     */
    private boolean mNeedCheckBox;

    public SelectBankCardReadAndAgreeWrapper(View view, List<CJPayProtocolGroupBean> protocolGrouplist, String customContent, boolean needCheckBox) {
        super(view);
        mProtocolGrouplist = protocolGrouplist ;
        mCustomText = customContent ;
        mNeedCheckBox = needCheckBox;
        mTvAgreementContent = (TextView) view.findViewById(R.id.cj_pay_select_card_agreement);
        initCheckBox();
        initAgreementContent();
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }




    /**
     * Sets an 8dp left padding when there is no checkbox, keeping the other sides as they are;
     * initAgreementContent later sets all padding to 0 whenever protocols exist, so this inset
     * remains only for a null or empty list.
     */
    private void initCheckBox(){
        if(!mNeedCheckBox){
            mTvAgreementContent.setPadding(CJPayBasicUtils.dipToPX(getContext(),8),mTvAgreementContent.getPaddingTop(),mTvAgreementContent.getPaddingRight(),mTvAgreementContent.getPaddingBottom());
        }
    }

    private void initAgreementContent() {
        // Hides the view but does not return; with no protocols, setText is skipped below and the
        // view keeps its layout text.
        if (mProtocolGrouplist == null || mProtocolGrouplist.isEmpty()) {
            mTvAgreementContent.setVisibility(View.GONE);
        }

        String readProtocolStr = getContext().getString(R.string.cj_pay_add_new_bank_card_agreement_base_str) ;
        String baseAgreementStr = readProtocolStr;
        if(!mNeedCheckBox){
            baseAgreementStr =  getContext().getString(R.string.cj_pay_pay_read_protocol);
        }

        // A non-empty custom text wins over both built-in lead-ins; null or "" falls back to them.
        if(mCustomText != null && !mCustomText.isEmpty()){
            baseAgreementStr = mCustomText;
        }

        // The trailing space separates the lead-in from the first name, and charIndex below starts
        // after it.
        SpannableStringBuilder ssb = new SpannableStringBuilder(baseAgreementStr + " ");

        if (mProtocolGrouplist != null && mProtocolGrouplist.size() > 0) {
            int charIndex;
            // A transparent highlight stops a tapped span from showing a selection colour.
            mTvAgreementContent.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mProtocolGrouplist.size(); i++) {
                stringBuilder.append(mProtocolGrouplist.get(i).groupDesc).append("、");
            }
            String protocolText = "";
            if (stringBuilder.length() > 0) {
                // Drops the separator appended after the last name; the builder is never empty
                // here because the list has at least one entry.
                protocolText = stringBuilder.substring(0, stringBuilder.length() - 1);
            }

            // Spans are placed by offset, so each name must appear in ssb exactly as joined above:
            // with a start of 10 and names "AB" and "CDE", spans cover 10 to 12 and 13 to 16.
            charIndex = ssb.length();
            ssb.append(protocolText);
            
            for (int i = 0; i < mProtocolGrouplist.size(); i++) {
                TextClick clickSpan = new TextClick(mProtocolGrouplist.get(i));
                // LinkMovementMethod is what routes taps to the clickable spans.
                mTvAgreementContent.setMovementMethod(LinkMovementMethod.getInstance());
                ssb.setSpan(clickSpan, charIndex, charIndex + mProtocolGrouplist.get(i).groupDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The +1 skips the one-character separator between names.
                charIndex += mProtocolGrouplist.get(i).groupDesc.length() + 1;
            }

            mTvAgreementContent.setText(ssb);
            mTvAgreementContent.setPadding(0,0,0,0);
        }
    }


    public interface OnActionListener {
        void onAgreementClick(CJPayProtocolGroupBean cjPayProtocolGroupBean);

        void onCheckStatusChanged(boolean isChecked);
    }

    /**
     * Inner class, so clicks reach the outer listener and context.
     */
    public class TextClick extends CJPayDebouncingClickableSpan {

        CJPayProtocolGroupBean mProtocolGroupBean ;

        public TextClick(CJPayProtocolGroupBean protocolGroupBean) {
            this.mProtocolGroupBean = protocolGroupBean ;
        }

        @Override
        public void doClick(View widget) {
            if(widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
            }

            if (mOnActionListener != null) {
                mOnActionListener.onAgreementClick(mProtocolGroupBean);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colours each name from the agreement colour setting and removes the default
            // underline.
            ds.setColor(CJPayStyleUtils.getAgreementColorFromSettings(getContext()));
            ds.setUnderlineText(false);
        }
    }

}
