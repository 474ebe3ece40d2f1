package com.android.ttcjpaysdk.thirdparty.supplementarysign.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSAgreementDetailFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSAgreementListFragment;

import java.io.Serializable;
import java.util.ArrayList;

import jaldalix.android.support.v4.app.Fragment;

/**
 * The supplementary sign's agreements: one agreement's page (pageType 1) or their list (0), whose
 * own pages open over it. Agreeing finishes with RESULT_OK, so the opener ticks its box.
 */
public class CJPaySSAgreementActivity extends CJPaySSBaseActivity {
    public static final String PARAM_PAGE_TYPE = "ss_param_agreement_page_type";
    public static final String PARAM_AGREEMENTS = "ss_param_agreements";
    public static final String PARAM_IS_CHECKED = "ss_param_agreement_is_checked";
    public static final String PARAM_SHOW_NEXT_BTN = "ss_param_is_show_next_btn";
    public static final String PARAM_WITH_ANIMATION = "ss_param_is_show_with_animation";
    public static final String PARAM_AGREE_ON_NEXT = "ss_param_agreement_agree_on_next";

    public static Intent getIntent(Context context, int pageType, ArrayList<CJPayUserAgreement> agreements, boolean isChecked,
            boolean showNextBtn, boolean withAnimation, boolean agreeOnNext) {
        Intent intent = new Intent(context, CJPaySSAgreementActivity.class);
        intent.putExtra(PARAM_PAGE_TYPE, pageType);
        intent.putExtra(PARAM_AGREEMENTS, agreements == null ? new ArrayList<CJPayUserAgreement>() : agreements);
        intent.putExtra(PARAM_IS_CHECKED, isChecked);
        intent.putExtra(PARAM_SHOW_NEXT_BTN, showNextBtn);
        intent.putExtra(PARAM_WITH_ANIMATION, withAnimation);
        intent.putExtra(PARAM_AGREE_ON_NEXT, agreeOnNext);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<CJPayUserAgreement> agreements() {
        Serializable list = getIntent().getSerializableExtra(PARAM_AGREEMENTS);
        return list instanceof ArrayList ? (ArrayList<CJPayUserAgreement>) list : new ArrayList<CJPayUserAgreement>();
    }

    private Bundle arguments() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_SHOW_NEXT_BTN, getIntent().getBooleanExtra(PARAM_SHOW_NEXT_BTN, false));
        bundle.putBoolean(PARAM_WITH_ANIMATION, getIntent().getBooleanExtra(PARAM_WITH_ANIMATION, true));
        return bundle;
    }

    @Override
    Fragment getFragment() {
        ArrayList<CJPayUserAgreement> agreements = agreements();
        if (getIntent().getIntExtra(PARAM_PAGE_TYPE, 0) == 1 && agreements.size() == 1) {
            CJPaySSAgreementDetailFragment detail = new CJPaySSAgreementDetailFragment();
            Bundle bundle = arguments();
            bundle.putBoolean("ss_param_is_back_close", true);
            detail.setArguments(bundle);
            detail.setAgreementInfo(agreements.get(0).content_url, agreements.get(0).title);
            return detail;
        }
        CJPaySSAgreementListFragment list = new CJPaySSAgreementListFragment();
        list.setArguments(arguments());
        list.setData(agreements);
        return list;
    }

    /** Opens one agreement's page over the list. */
    public void gotoAgreementDetail(String url, String title) {
        CJPaySSAgreementDetailFragment detail = new CJPaySSAgreementDetailFragment();
        detail.setArguments(arguments());
        detail.setAgreementInfo(url, title);
        loadFragment(detail);
    }

    /** The user agreed: the opener gets RESULT_OK. */
    public void finishWithAgreementAgreed() {
        Intent data = new Intent();
        data.putExtra(PARAM_AGREE_ON_NEXT, getIntent().getBooleanExtra(PARAM_AGREE_ON_NEXT, false));
        setResult(RESULT_OK, data);
        finish();
    }
}
