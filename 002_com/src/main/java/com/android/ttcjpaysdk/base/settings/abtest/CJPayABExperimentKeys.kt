/*
 * Declares the payment SDK's AB experiment keys. Each is a string-typed CJPayExperimentValue whose
 * fallback is resolved from the settings config when this object is first loaded. Each key is
 * tagged with CJPaySettingPanel text whose options pair a value with its meaning. Reading a key
 * with value() exposes the experiment by default, while getALLExperimentWithoutExposure reads its
 * two keys without exposure.
 */
package com.android.ttcjpaysdk.base.settings.abtest

object CJPayABExperimentKeys {
    @JvmStatic
    @CJPaySettingPanel(value = "绑卡样式实验", option = ["1: 新样式,营销在上", "0: 老样式", "2: 新样式,营销在下"])
    val cjPayQuickBindFront = CJPayExperimentValue("cjpay_quickbind_front", String::class.java, "0")

    @JvmStatic
    @CJPaySettingPanel(value = "电商指纹支付流程中是否展示折扣确认页面", option = ["1: 是", "0: 否"])
    val cjPayIsShowDiscountFragmentInFingerprintPay = CJPayExperimentValue("cjpay_is_show_discount_fragment_in_fingerprint_pay", String::class.java, "1")

    @JvmStatic
    @CJPaySettingPanel(value = "免密支付优化, 支付中引导开通样式优化", option = ["0: checkBox", "1: switchButton"])
    val inpayNoPwdGuide = CJPayExperimentValue("cjpay_inpay_no_pwd_guide", String::class.java, "0")

    @JvmStatic
    @CJPaySettingPanel(value = "验证密码页键盘安全险样式", option = ["enable: 有", "disable: 无"])
    val passwordKeyboardViewWithInsurance = CJPayExperimentValue("cjpay_password_keyboard_view_with_insurance", String::class.java, "disable")

    @JvmStatic
    @CJPaySettingPanel(value = "新用户一键绑卡实验", option = ["new: 新样式", "else: 老样式"])
    val newUserQuickBindCard = CJPayExperimentValue("cjpay_quickbind_style", String::class.java, "old")

    @JvmStatic
    @CJPaySettingPanel(value = "优化绑卡挽留弹窗", option = [
        "0: 线上样式",
        "1: 安全挽留-系统样式",
        "2: 安全挽留-运营样式",
        "3: 优惠挽留-系统样式",
        "4: 安全挽留-系统样式-始终出现",
        "5: 安全优惠挽留-系统样式-始终出现",
        "6: 线上样式-频率控制",
        "7: 优惠挽留-运营样式"
    ])
    val cjPayBindCardKeepDialog = CJPayExperimentValue("cjpay_bind_card_keep_dialog", String::class.java, "0")

    @JvmStatic
    @CJPaySettingPanel(value = "关注抖音支付抖音号", option = ["show: 展示", "else: 不展示"])
    val isShowFollowDyPay = CJPayExperimentValue("cjpay_follow_dy_account", String::class.java, "dismiss")

    fun getALLExperimentWithoutExposure(): Map<String, Any> {
        return mapOf(
            cjPayQuickBindFront.key to cjPayQuickBindFront.value(false),
            newUserQuickBindCard.key to newUserQuickBindCard.value(false)
        )
    }
}
