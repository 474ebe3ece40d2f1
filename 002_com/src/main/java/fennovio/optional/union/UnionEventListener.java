package fennovio.optional.union;

public interface UnionEventListener {
    /**
     * The only values passed to onStateChanged, in order from idle to finished.
     */
    int STATUS_NONE = 0;
    int STATUS_PENDING = 1;
    int STATUS_DONE = 2;

    /**
     * 当前状态回调
     *
     * @param status 上述状态中的某一个
     */
    void onStateChanged(int status);

    /**
     * 当前结果的提示文案
     *
     * @param message 结果文案
     */
    void onMessage(String message);

    /**
     * 结果操作回调
     *
     * @param result 成功或失败
     * @param message 消息
     */
    void onResult(boolean result, String message);

    /**
     * 消失时的回调
     */
    void onDismiss();

}
