package fennovio.optional.union;

/**
 * PayStrategyManager returns -101 when the user is not logged in, as both the error code and the channel
 * code.
 */
public interface PayErrorCodes {
    // region 各个渠道错误码

    /**
     * 等同于rocketbad状态
     */
    int ERROR_CODE_NEG101 = -101;

    int ERROR_CODE_1101 = 1101;
    int ERROR_CODE_1102 = 1102;
    int ERROR_CODE_1103 = 1103;
    int ERROR_CODE_1104 = 1104;
    int ERROR_CODE_1105 = 1105;
    int ERROR_CODE_1106 = 1106;
    int ERROR_CODE_1107 = 1107;
    int ERROR_CODE_1108 = 1108;
    int ERROR_CODE_1109 = 1109;
    int ERROR_CODE_1110 = 1110;
    int ERROR_CODE_1111 = 1111;
    int ERROR_CODE_1112 = 1112;

    int ERROR_CODE_1113 = 1113;

    int ERROR_CODE_1114 = 1114;

    /**
     * 支付结果，success 不展示弹窗
     */
    int ERROR_CODE_0 = 0;

    /**
     * 支付结果处理中
     */
    int ERROR_CODE_101 = 101;

    /**
     * 支付结果查询中断
     */
    int ERROR_CODE_104 = 104;
    // endregion
}
