package com.android.ttcjpaysdk.base.service;

import org.json.JSONObject;

/**
 * What the card re-sign (supplementary sign) pages tell their opener: the user started entering
 * the card's details, the updated card's result, a page's next button, and an agreement to show.
 */
public interface ICJPaySupplementarySignCallBack {
    void onFirstInputCardInfo();

    void onUpdateCardInfoResult(JSONObject result);

    void onFragmentNextBtnClick(int requestCode);

    void onGotoAgreementDetail(String name, String url);
}
