/*
 * Declares the HTTP endpoints for direct payment. A form-encoded POST creates a payment for a
 * caller order id. A GET polls an order's status by cp_order_id and order_app_id. A form-encoded
 * POST asks which benefits apply. Each method only returns a Call, and nothing is sent until the
 * caller executes or enqueues it.
 */
package fennovio.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.DirectPayResponse;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayCheckResult;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.WXPayStatusResponse;

import java.util.Map;

public interface PayApi {
    /**
     * Amounts and channel codes go as int form fields and the coin deduction as a long. couponId
     * is a boxed Long, so a caller can pass null when no coupon is used.
     */
    @FormUrlEncoded
    @POST("gsdk/usdk/payment/direct_pay")
    Call<DirectPayResponse> directPay(@Field("cp_order_id") String cpOrderId,
                                      @Field("sdk_open_id") String sdkOpenId,
                                      @Field("mobile_access_token") String mobileAccessToken,
                                      @Field("amount") int amount,
                                      @Field("actual_amount") int actualAmount,
                                      @Field("coupon_id") Long couponId,
                                      @Field("pay_channel") int channel,
                                      @Field("pay_subway") int sub,
                                      @Field("product_name") String productName,
                                      @Field("product_id") String productId,
                                      @Field("product_desc") String productDesc,
                                      @Field("callback_url") String callbackUrl,
                                      @Field("extra_info") String extraInfo,
                                      @Field("bytecoin_deduction_amount") long erasionCoin);

    @GET("gsdk/usdk/payment/pay_status")
    Call<WXPayStatusResponse> queryPayStatus(@Query("cp_order_id") String cpOrderId,
                                             @Query("order_app_id") String orderAppId);

    @FormUrlEncoded
    @POST("gsdk/usdk/payment/pay_benefits")
    Call<PayCheckResult> queryPayBenefits(@AddCommonParam boolean noSort, @FieldMap Map<String, String> extra);
}
