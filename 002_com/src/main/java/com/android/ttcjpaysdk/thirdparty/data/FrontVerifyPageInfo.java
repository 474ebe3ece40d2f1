package com.android.ttcjpaysdk.thirdparty.data;

import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.json.CJPayObject;

/**
 * The front counter's trade created again for another pay method: what the verify page then needs.
 */
public class FrontVerifyPageInfo implements CJPayObject {
    public String code = "";
    public String msg = "";
    public VerifyPageInfo verify_page_info = new VerifyPageInfo();

    public static class VerifyPageInfo implements CJPayObject {
        public CJPayCheckoutCounterResponseBean.CashdeskShowConf cashdesk_show_conf = new CJPayCheckoutCounterResponseBean.CashdeskShowConf();
        public CJPayMerchantInfo merchant_info = new CJPayMerchantInfo();
        public CJPayTradeInfo trade_info = new CJPayTradeInfo();
        public CJPayUserInfo user_info = new CJPayUserInfo();
        public CJPayPayInfo pay_info = new CJPayPayInfo();
        public CJPayProcessInfo process_info = new CJPayProcessInfo();
        public CJPayResultPageShowConf result_page_show_conf = new CJPayResultPageShowConf();
        public CJPayProtocolGroupContentsBean nopwd_guide_info;
        public CJPayPreBioGuideInfo pre_bio_guide;
        public boolean need_resign_card;
        public boolean skip_no_pwd_confirm;
    }
}
