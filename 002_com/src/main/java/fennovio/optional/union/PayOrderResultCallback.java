/*
 * Adapts a raw payment result into a PayRequestData and hands it, together with the order, to the
 * stored handler; only the code is remapped, the message becomes the custom name, and extras are
 * copied over when present.
 */
package fennovio.optional.union;

import java.util.Map;

public class PayOrderResultCallback implements PayRequestCallback {

    final UnionPayProcessor processor;
    final PayOrderResultHandler resultHandler;

    PayOrderResultCallback(UnionPayProcessor processor, PayOrderResultHandler resultHandler) {
        this.processor = processor;
        this.resultHandler = resultHandler;
    }

    @Override
    public void submit(int resultCode, String message, Map<String, String> extra, CpPayOrder payOrder) {
        int mappedResultCode = resultCode;
        // Negative codes pass through untouched. Among non-negative ones only 1103, 1104 and 1105
        // change, each becoming -1001, while 0, 101, 104 and unlisted codes keep their value.
        if (resultCode >= 0) {
            switch (resultCode) {
                case 0:
                    mappedResultCode = 0;
                    break;
                case 101:
                    mappedResultCode = 101;
                    break;
                case 104:
                    mappedResultCode = 104;
                    break;
                case 1103:
                case 1104:
                case 1105:
                    mappedResultCode = -1001;
                    break;
                default:
                    break;
            }
        }
        PayRequestData payRequestData = new PayRequestData();
        if (extra != null) {
            payRequestData.setExtras(extra);
        }
        payRequestData.setChannelCode(mappedResultCode);
        payRequestData.setCustomName(message);
        resultHandler.handleResult(payRequestData, payOrder);
    }
}
