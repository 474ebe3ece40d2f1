package com.android.ttcjpaysdk.thirdparty.agreement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import jaldalix.android.support.v4.app.Fragment;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.thirdparty.agreement.data.CJPayProtocolBean;
import com.android.ttcjpaysdk.thirdparty.agreement.fragment.CJPayAgreementDetailFragment;
import com.android.ttcjpaysdk.thirdparty.agreement.fragment.CJPayAgreementFragment;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The agreement sheet: the list of agreements (CJPayAgreementFragment), and one agreement's page
 * (CJPayAgreementDetailFragment) opened from it. Agreeing finishes it with RESULT_OK.
 */
public class CJPayAgreementActivity extends CJPayAgreementBaseActivity {
    public static final String PARAM_PROTOCOL_LIST = "param_protocol_list";

    private final ArrayList<CJPayProtocolBean> protocols = new ArrayList<>();
    private CJPayAgreementFragment listFragment;

    public static Intent getIntent(Context context, String protocolJsonList, int height, boolean showNextBtn, boolean withAnimation) {
        Intent intent = new Intent(context, CJPayAgreementActivity.class);
        intent.putExtra(PARAM_PROTOCOL_LIST, protocolJsonList);
        intent.putExtra(CJPayAgreementFragment.PARAM_HEIGHT, height);
        intent.putExtra(CJPayAgreementFragment.PARAM_SHOW_NEXT_BTN, showNextBtn);
        intent.putExtra(CJPayAgreementFragment.PARAM_SHOW_WITH_ANIMATION, withAnimation);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readProtocols();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The list is filled once the fragment has bound its views (on start).
        if (listFragment != null) {
            listFragment.setData(protocols);
        }
    }

    private void readProtocols() {
        protocols.clear();
        try {
            JSONArray array = new JSONArray(getIntent().getStringExtra(PARAM_PROTOCOL_LIST));
            for (int i = 0; i < array.length(); i++) {
                CJPayProtocolBean bean = CJPayJsonParser.fromJson(array.optJSONObject(i), CJPayProtocolBean.class);
                if (bean != null) {
                    protocols.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    Fragment getFragment() {
        listFragment = new CJPayAgreementFragment();
        listFragment.setArguments(argumentsFromIntent());
        return listFragment;
    }

    private Bundle argumentsFromIntent() {
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        bundle.putInt(CJPayAgreementFragment.PARAM_HEIGHT, intent.getIntExtra(CJPayAgreementFragment.PARAM_HEIGHT, 0));
        bundle.putBoolean(CJPayAgreementFragment.PARAM_SHOW_NEXT_BTN, intent.getBooleanExtra(CJPayAgreementFragment.PARAM_SHOW_NEXT_BTN, true));
        bundle.putBoolean(CJPayAgreementFragment.PARAM_SHOW_WITH_ANIMATION, intent.getBooleanExtra(CJPayAgreementFragment.PARAM_SHOW_WITH_ANIMATION, false));
        return bundle;
    }

    /** Opens one agreement's page over the list. */
    public void gotoAgreementDetail(String url, String name) {
        CJPayAgreementDetailFragment detail = new CJPayAgreementDetailFragment();
        Bundle bundle = argumentsFromIntent();
        bundle.putBoolean(CJPayAgreementDetailFragment.PARAM_IS_BACK_CLOSE, false);
        detail.setArguments(bundle);
        detail.setAgreementInfo(url, name);
        loadFragment(detail);
    }

    /** The user agreed: the opener gets RESULT_OK. */
    public void finishWithAgreementAgreed() {
        setResult(RESULT_OK);
        finish();
    }
}
