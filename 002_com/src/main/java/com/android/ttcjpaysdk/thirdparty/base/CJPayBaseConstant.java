/*
 * Shared string constants for the pay SDK: relative paths that each start with "/", the "light"
 * and "dark" theme values, two fixed numeric codes kept as strings, and the Chinese business-type
 * labels for card binding, payment, withdrawal and card-list query.
 */
package com.android.ttcjpaysdk.thirdparty.base;

public class CJPayBaseConstant {
    /**
     * 忘记密码 url 接口
     */
    public static final String CJ_PAY_FORGOT_PASSWORD_URL = "/usercenter/setpass/guide";

    public static final String CJ_PAY_UNBIND_CARD_URL = "/usercenter/cards/unbind";

    public static final String CJ_PAY_CASHDESK_WITHDRAW_YUE_RECORDLIST = "/cashdesk_withdraw/yue_recordList";

    public static final String CJ_PAY_MY_BANK_CARD_MEMBER_FAQ = "/usercenter/member/faq";

    /**
     * Unlike the other paths, this one already carries a query string, so any further parameter
     * added to it has to start with "&" rather than "?".
     */
    public static final String CJ_PAY_WITHDRAW_FAQ = "/withdraw/faq?type=withdraw";

    public static final String CJ_PAY_CARDBIND_OPTIONS_NATIONALITY = "/cardbind/options/nationality";

    public static final String CJ_PAY_DOUYIN_LIGHT = "light";
    public static final String CJ_PAY_DOUYIN_DARK = "dark";

    public static final String CJ_PAY_DOUYIN_1128 = "1128";
    public static final String CJ_PAY_DOUYIN_2329 = "2329";

    /**
     * 绑卡
     */
    public static final String CJ_PAY_TYPE_BIND_CARD = "绑卡";


    /**
     * 支付
     */
    public static final String CJ_PAY_TYPE_PAY = "支付";


    /**
     * 提现
     */
    public static final String CJ_PAY_TYPE_WITHDRAW = "提现";

    /**
     * 查询卡列表
     */
    public static final String CJ_PAY_TYPE_CARD_LIST = "查询卡列表";
}
