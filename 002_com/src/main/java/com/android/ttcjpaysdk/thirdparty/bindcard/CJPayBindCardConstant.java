/*
 * Key names and numeric codes for the card-binding flow: string keys under which values are put
 * into and read from argument bundles, password component type values that pick which password
 * screen is opened, a third-party error code and an activity request code.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard;

/**
 * Holds only static final constants, so it keeps no state and never needs an instance.
 */
public class CJPayBindCardConstant {

    /**
     * 绑卡标题展示的内容
     */
    public static final String PARAM_TITLE_CONTENT = "param_title_content";
    /**
     * 绑卡主流程入参
     */
    public static final String PARAM_BIND_CARD_INFO = "param_bind_card_info";
    /**
     * 注意：开通和绑卡在复用同一协议接口，此字段也是复用字段，在开绑时是订单号。在独立绑卡时是商家代扣商户号。
     */
    public static final String PARAM_MEMBER_BIZ_ORDER_NO = "param_member_biz_order_no";

    /**
     * 短验token
     */
    public static final String PARAM_BIND_CARD_SMS_TOKEN = "param_bind_card_sms_token";

    /**
     * 实名信息
     */
    public static final String PARAM_BIND_CARD_SMS_REAL_NAME = "param_bind_card_real_name";


    /**
     * 是否独立绑卡
     */
    public static final String PARAM_IS_INDEPENDENT_BIND_CARD = "param_is_independent_bind_card";

    /**
     * 独立绑卡和便捷绑卡优化后的参数。
     */
    //银联卡样式key
    public static final String CARD_BIN_DISPLAY_DESC = "card_bin_display_desc";
    /**
     * Paired with CARD_BIN_DISPLAY_DESC; the provider puts both into the fragment arguments only
     * when the support-bank response carries both copywriting infos.
     */
    public static final String CARD_BIN_DISPLAY_ICON_URL = "card_bin_display_icon_url";

    //拉起完整密码组件类型key
    public static final String CJ_PAY_KEY_PASSWORD_EXECUTE_TYPE_PARAMS = "TTCJPayKeyPasswordExecuteTypeParams";

    /**
     * lynx拉起密码组件type值
     */
    //每个type都是对应内部的设置密码等组件。
    public static final int CJ_PASSWORD_COMPONENT_SET_PWD_TYPE = 0;
    /**
     * The type values are not consecutive (4 is not used here, and 6 to 13 follow below), and 8 is
     * also the value of the third-party error code, so a type must be matched against these
     * constants and cannot be told apart from that error code by value alone.
     */
    public static final int CJ_PASSWORD_COMPONENT_MODIFY_PWD_TYPE = 1;
    public static final int CJ_PASSWORD_COMPONENT_RESET_PWD_TYPE = 2;
    public static final int CJ_PASSWORD_COMPONENT_FULL_SCREEN_VERIFY_PWD_TYPE = 3;
    public static final int CJ_PASSWORD_COMPONENT_HALF_SCREEN_VERIFY_PWD_TYPE = 5;

    // 首绑设置密码
    public static final int CJ_PASSWORD_COMPONENT_SET_PWD_FOR_BIND_CARD_TYPE = 7;
    // 首绑引导验证密码
    public static final int CJ_PASSWORD_COMPONENT_CHECK_PWD_FOR_BIND_CARD_TYPE = 8;
    //验证设置密码创建新账户
    public static final int CJ_PASSWORD_COMPONENT_VERIFY_PWD_AND_CREATE_ACCOUNT_TYPE = 6;
    //激活卡密码
    public static final int CJ_PASSWORD_COMPONENT_ACTIVATE_CARD = 11;
    //子组件密码成功后返回上一个页面
    public static final int CJ_PASSWORD_COMPONENT_BACK_TO_PREVIOUS_AFTER_PWD = 13;

    //key
    public static final String CJ_PAY_KEY_PASSWORD_SET_PWD_FOR_BIND_CARD = "tt_cj_pay_key_password_set_pwd_for_bind_card";
    public static final String CJ_PAY_KEY_PASSWORD_VERIFY_PWD_FOR_ONE_KEY_QUICK_BIND_CARD = "tt_cj_pay_key_password_verify_pwd_for_one_key_quick_bind_card";

    /**
     * 第三方lynx绑卡错误码
     */
    public static final int CJ_PAY_BIND_CARD_VERIFICATION_CODE_RECEIVED_EXCEPTION = 8;

    /**
     * 选择银行卡 requestCode
     */
    public static final int CJ_PAY_SELECT_BANK_CARD_REQUEST_CODE = 1000;

    public static final String PARAM_SHOW_CANNOT_RECEIVE_VERIFICATION_CODE_VIEW = "param_show_cannot_receive_verification_code_view";
}
