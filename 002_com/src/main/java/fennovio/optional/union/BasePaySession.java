/*
 * Base for payment sessions that launch a payment only when the order's signed parameters pass an
 * RSA check. start validates the order through isRequestValid and then hands off to the subclass's
 * doPay. When the channel reports back, handlePayResult passes the result and stored callback to
 * the subclass's onPayResult, posts a PayResultEvent and ends the session in PayManager. A failed
 * start and a delivered result both end the session.
 */
package fennovio.optional.union;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.PayResultEvent;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public abstract class BasePaySession implements PaySession {
    protected OrderInfo orderInfo;
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB";
    private PaySessionCallback callback;

    BasePaySession(OrderInfo info, PaySessionCallback callback) {
        // The parameter is replaced with the result of wrapperContextForParams for the
        // PaySessionCallback interface, so the field stores that result rather than the object the
        // caller passed.
        callback = (PaySessionCallback)ZeusTransformUtils.wrapperContextForParams(callback, PaySessionCallback.class, "jaldalix.plugin.union");
        this.orderInfo = info;
        this.callback = callback;
    }

    @Override
    public final void start() {
        try {
            if (!this.isRequestValid()) {
                // Code 1113 marks an order that failed validation, and doPay is skipped.
                throw new CodedPayException(1113, "session request invalid");
            }
            this.doPay();
        } catch (CodedPayException e) {
            // The session is ended before rethrowing so a rejected start does not stay registered.
            // sneakyThrow lets the checked CodedPayException leave start, which declares none.
            PayManager.getInstance().endSession(this);
            throw sneakyThrow(e);
        }
    }

    public abstract void doPay();

    @Override
    public void handlePayResult(ChannelPayResult result) {
        // A missing callback only skips the subclass notification; the event and endSession still
        // run. result and orderInfo are dereferenced, so both must be non-null.
        if (this.callback != null) {
            this.onPayResult(result, this.callback);
        } else if (Logger.debug()) {
            Logger.w("PaySession", "callback is null or destroyed");
        }

        EventBusHolder.getEventBus().post(new PayResultEvent(result.getResultCode(), this.orderInfo.orderId));
        PayManager.getInstance().endSession(this);
    }

    abstract void onPayResult(ChannelPayResult result, PaySessionCallback callback);

    public boolean isRequestValid() {
        // Requires non-empty sign and signedParams, then verifies ttSign against signedParams
        // using a key string equal to RSA_PUBLIC_KEY.
        return this.orderInfo != null && !TextUtils.isEmpty(this.orderInfo.sign) && !TextUtils.isEmpty(this.orderInfo.signedParams) ? this.verifySignature("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB", this.orderInfo.ttSign, this.orderInfo.signedParams) : false;
    }

    private boolean verifySignature(String publicKey, String sign, String content) {
        try {
            // Flag 0 is Base64.DEFAULT. The check is SHA1withRSA over content in the platform
            // default charset, and any exception, such as a null ttSign, counts as a failed check.
            byte[] key = Base64.decode(publicKey.getBytes("utf-8"), 0);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKeyObject = keyFactory.generatePublic(keySpec);
            Signature signatureObject = Signature.getInstance("SHA1withRSA");
            signatureObject.initVerify(publicKeyObject);
            signatureObject.update(content.getBytes());
            byte[] signature = Base64.decode(sign, 0);
            return signatureObject.verify(signature);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast a no-op, so the original exception is thrown unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
