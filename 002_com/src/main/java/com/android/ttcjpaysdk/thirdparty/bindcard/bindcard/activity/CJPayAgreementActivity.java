package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayAgreementDetailFragment;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayAgreementFragment;

import java.io.Serializable;
import java.util.ArrayList;

import jaldalix.android.support.v4.app.Fragment;

/**
 * The bind-card agreements: one agreement's page (pageType 1) or the list of them (pageType 0),
 * whose own pages open over it. Agreeing finishes with RESULT_OK, so the opener ticks its box.
 */
public class CJPayAgreementActivity extends CJPayBindCardBaseActivity {
    public static final String PARAM_PAGE_TYPE = "param_agreement_page_type";
    public static final String PARAM_PROTOCOLS = "param_agreement_protocols";
    public static final String PARAM_IS_CHECKED = "param_agreement_is_checked";
    public static final String PARAM_SHOW_NEXT_BTN = "param_agreement_show_next_btn";
    public static final String PARAM_WITH_ANIMATION = "param_agreement_with_animation";
    public static final String PARAM_AGREE_ON_NEXT = "param_agreement_agree_on_next";

    /**
     * pageType 0 lists the agreements, 1 shows the single one; showNextBtn shows the "agree"
     * button; agreeOnNext makes that button tick the opener's box (it was not ticked yet).
     */
    public static Intent getIntent(Context context, int pageType, ArrayList<CJPayCardProtocolBean> protocols, boolean isChecked,
            boolean showNextBtn, boolean withAnimation, boolean agreeOnNext) {
        Intent intent = new Intent(context, CJPayAgreementActivity.class);
        intent.putExtra(PARAM_PAGE_TYPE, pageType);
        intent.putExtra(PARAM_PROTOCOLS, protocols == null ? new ArrayList<CJPayCardProtocolBean>() : protocols);
        intent.putExtra(PARAM_IS_CHECKED, isChecked);
        intent.putExtra(PARAM_SHOW_NEXT_BTN, showNextBtn);
        intent.putExtra(PARAM_WITH_ANIMATION, withAnimation);
        intent.putExtra(PARAM_AGREE_ON_NEXT, agreeOnNext);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<CJPayCardProtocolBean> protocols() {
        Serializable list = getIntent().getSerializableExtra(PARAM_PROTOCOLS);
        return list instanceof ArrayList ? (ArrayList<CJPayCardProtocolBean>) list : new ArrayList<CJPayCardProtocolBean>();
    }

    private Bundle arguments() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(CJPayAgreementFragment.PARAM_SHOW_NEXT_BTN, getIntent().getBooleanExtra(PARAM_SHOW_NEXT_BTN, false));
        bundle.putBoolean(CJPayAgreementFragment.PARAM_SHOW_WITH_ANIMATION, getIntent().getBooleanExtra(PARAM_WITH_ANIMATION, true));
        return bundle;
    }

    @Override
    public Fragment getFragment() {
        ArrayList<CJPayCardProtocolBean> protocols = protocols();
        if (getIntent().getIntExtra(PARAM_PAGE_TYPE, 0) == 1 && protocols.size() == 1) {
            CJPayAgreementDetailFragment detail = new CJPayAgreementDetailFragment();
            Bundle bundle = arguments();
            bundle.putBoolean(CJPayAgreementDetailFragment.PARAM_IS_BACK_CLOSE, true);
            detail.setArguments(bundle);
            detail.setAgreementInfo(protocols.get(0).template_url, protocols.get(0).name);
            return detail;
        }
        CJPayAgreementFragment list = new CJPayAgreementFragment();
        list.setArguments(arguments());
        list.setData(protocols);
        return list;
    }

    /** Opens one agreement's page over the list. */
    public void gotoAgreementDetail(String url, String name) {
        CJPayAgreementDetailFragment detail = new CJPayAgreementDetailFragment();
        Bundle bundle = arguments();
        bundle.putBoolean(CJPayAgreementDetailFragment.PARAM_IS_BACK_CLOSE, false);
        detail.setArguments(bundle);
        detail.setAgreementInfo(url, name);
        loadFragment(detail);
    }

    /** The user agreed: the opener gets RESULT_OK (and ticks its box when it was not ticked). */
    public void finishWithAgreementAgreed() {
        Intent data = new Intent();
        data.putExtra(PARAM_AGREE_ON_NEXT, getIntent().getBooleanExtra(PARAM_AGREE_ON_NEXT, false));
        setResult(RESULT_OK, data);
        finish();
    }
}
