package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

/**
 * 响应类
 * 封装服务器响应的状态码、消息和数据
 */
public class ApmResponse {

    public static ChangeQuickRedirect redirector;

    private final int code;          // 状态码
    private String message;          // 响应消息
    private JSONObject data;         // 响应数据

    /**
     * 构造函数 - 仅状态码
     * @param code 状态码
     */
    public ApmResponse(int code) {

        this.code = code;
    }

    /**
     * 构造函数 - 状态码和异常
     * @param code 状态码
     * @param throwable 异常对象
     */
    public ApmResponse(int code, Throwable throwable) {

        this.code = code;
        // message stays null for a null throwable, and can also be null when the throwable has no
        // message.
        if (throwable != null)
            this.message = throwable.getMessage();
    }

    /**
     * 构造函数 - 状态码和消息
     * @param code 状态码
     * @param message 响应消息
     */
    public ApmResponse(int code, String message) {

        this.code = code;
        this.message = message;
    }

    /**
     * 构造函数 - 状态码和数据
     * @param code 状态码
     * @param data 响应数据
     */
    public ApmResponse(int code, JSONObject data) {

        this.code = code;
        this.data = data;
    }

    /**
     * 检查响应是否成功
     * @return true如果状态码为0
     */
    public boolean isSuccess() {
        // Only code 0 is success. This ignores the state inside data, which isStateOk checks.
        return code == 0;
    }

    /**
     * 检查业务状态是否正常
     * 从data中的state字段判断
     * @return true如果业务状态正常
     */
    public boolean isStateOk() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirector, false, "3a1de3fdab3bca839535399891cdd1ac");
        if (proxyResult != null) {
            return (boolean)proxyResult.result;
        }
        // optInt gives 0 when state is missing or not numeric, so data without state counts as OK.
        // Null data never does.
        return data != null && data.optInt("state") == 0;
    }

    /**
     * 获取响应数据
     * @return 响应数据JSONObject
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * 获取状态码
     * @return 状态码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取响应消息
     * @return 响应消息
     */
    public String getMessage() {
        return message;
    }
}
