/*
 * Models the create-order reply: a log id, a data block whose only field is a schema URL, and the
 * code and message inherited from the base response. Each predicate classifies the reply by
 * comparing code with one or two fixed values, and the values are all distinct, so at most one
 * predicate holds for any code.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class CreateOrderResponse extends BaseResponse {

    @SerializedName("log_id")
    public String logId;

    @SerializedName("data")
    public OrderData orderData;

    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isAccountLocked() {
        return code == -2023 ;
    }

    public boolean isOrderClosed() {
        return  code == -2022;
    }

    public boolean isPayTimeout() {
        return code == -2019;
    }

    public boolean isChannelError() {
        return code == -2025;
    }

    /**
     * 防沉迷类型
     */
    public boolean isHealthWarning() {
        return code == -2026;
    }

    public boolean isRetryableError() {
        return code == -2027;
    }

    public boolean isNetworkError() {
        // Two distinct codes, -1013 and -1012, both count as a network error.
        return code == -1013 || code == -1012;
    }

    public boolean isRiskBlocked(){
        return code==-4203;
    }
    @Override
    public String toString() {
        return "CreateOrderResponse{" +
                "logId='" + logId + '\'' +
                ", data=" + orderData +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    public static class OrderData {

        @SerializedName("schema")
        public String schemaUrl;
    }
}
