/*
 * Groups the supplementary sign module's shared constants into three nested holders: colors, keys
 * and values for passing data between screens, and countdown timing.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.data;

public class CJPaySSConstant {

    //颜色常量
    public static class CJPaySSColorParams {

        public static final String KEY_SS_COLOR_RED_STR = "#FE2C55";

        public static final String KEY_SS_COLOR_TRANS_STR = "#00000000";

        /**
         * These int colors come from long literals cast to int; both values fit in a positive int,
         * so the cast keeps the bits unchanged.
         */
        public static final int KEY_SS_COLOR_LAYER_INT = (int) 0x4d000000L;

        public static final int KEY_SS_COLOR_TRANS_INT = (int) 0x00000000L;
    }

    //页面跳转参数
    public class CJPaySSFragmentParams {
        //全局数据
        public static final String SS_PARAM_CARD_SIGN_DATA = "ss_param_card_sign_data";
        //用户绑卡数据
        public static final String SS_PARAM_UPDATE_CARD_INFO_DATA = "ss_param_update_card_info_data";

        //短信验证界面
        public static final String SS_PARAM_SMS_TOKEN_DATA = "ss_param_sms_token_data";
        /**
         * Unlike the color holder, this class and CJPaySSTimeParams are non-static inner classes,
         * but their fields are compile-time constants, which Java allows there, so code reads them
         * as CJPaySSConstant.CJPaySSFragmentParams.NAME without any outer instance, as getIntent
         * does with SS_PARAM_CARD_SIGN_DATA.
         */
        public static final int SS_REQUEST_CODE_FOR_AGREEMENT = 100;
        public static final String SS_PARAM_IS_SHOW_SMS_RECEIVE_EXCEPTION_BTN = "ss_param_is_show_sms_receive_exception_btn";
        public static final String SS_PARAM_IS_BACK_CLOSE = "ss_param_is_back_close";
        public static final String SS_PARAM_IS_SHOW_WITH_ANIMATION = "ss_param_is_show_with_animation";
        public static final String SS_PARAM_IS_CLICK_OUTSIDE_ENABLE = "ss_param_is_click_outside_enable";

        //协议列表界面
        public static final String SS_PARAM_AGREEMENT_DATA = "ss_param_agreement_data";
        public static final String SS_PARAM_IS_SHOW_NEXT_BTN = "ss_param_is_show_next_btn";
        public static final String SS_PARAM_IS_SHOW_NEXT_BTN_FOR_AGREEMENT_DETAIL = "ss_param_is_show_next_btn_for_agreement_detail";
        public static final String KEY_SS_FRAGMENT_SHOW_TYPE_PARAM = "key_ss_fragment_show_type_param";

        /**
         * The four show types are the distinct ints 0 to 3, so a stored int matches at most one of
         * them.
         */
        public static final int SS_SMS_VERIFY_FRAGMENT_SHOW_TYPE = 0;
        public static final int SS_SMS_RECEIVED_EXCEPTION_SHOW_TYPE = 1;
        public static final int SS_AGREEMENT_LIST_SHOW_TYPE = 2;
        public static final int SS_AGREEMENT_DETAIL_SHOW_TYPE = 3;

        public static final int SS_MAX_MOBILE_LENGTH = 13;

    }


    //时间常量
    public class CJPaySSTimeParams {

        public static final int SS_COUNT_DOWN_DONE = 17;
        public static final int SS_COUNT_DOWN_ING = 0;
        public static final int SS_COUNT_DOWN_TOTAL_TIME = 60;
        public static final int SS_COUNT_DOWN_TIME_INTERNAL_MILLISECOND = 1000;

    }
}
