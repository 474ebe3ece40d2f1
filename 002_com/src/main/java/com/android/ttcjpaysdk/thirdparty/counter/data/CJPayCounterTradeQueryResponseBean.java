package com.android.ttcjpaysdk.thirdparty.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayBioOpenGuide;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserInfo;

import java.util.ArrayList;

/**
 * The counter's trade query answer, what the result page shows: the trade and its state, how
 * each part was paid, and the guides offered after paying (one-step payment, fingerprint, fast pay).
 */
public class CJPayCounterTradeQueryResponseBean implements CJPayObject {
    public String code = "";
    public String msg = "";
    public CJPayTradeInfo trade_info = new CJPayTradeInfo();
    public CJPayUserInfo user_info = new CJPayUserInfo();
    public ArrayList<CJPayTradeQueryResponseBean.PayInfo> pay_info = new ArrayList<>();
    public CJPayProtocolGroupContentsBean nopwd_guide_info;
    public CJPayBioOpenGuide bio_open_guide;
    public FastPayGuideInfo fast_pay_guide_info;
}
