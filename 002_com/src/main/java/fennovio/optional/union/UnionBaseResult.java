/*
 * Common base for request and result objects, holding ids, error fields, tokens, extra JSON and
 * timing. isAccountError covers status codes 1101 through 1198. isVerifyPending needs 1101–1103
 * plus a non-empty accessToken, and isLocked needs 1104 or 1105.
 */
package fennovio.optional.union;

import android.text.TextUtils;

import org.json.JSONObject;

public abstract class UnionBaseResult  {
    public String logId;
    public String traceId;

    public int type;
    public int errorCode;
    public String message;

    public int statusCode;

    public String accessToken;
    public String sessionId;

    public String requestId;

    public JSONObject extra;

    public long startTime;
    public long endTime;



    public UnionBaseResult() {

    }

    public UnionBaseResult(int type) {
        this.type = type;
    }

    public boolean isAccountError() {
        return (statusCode > 1100 && statusCode < 1199);
    }

    public boolean isVerifyPending() {
        return (statusCode == 1101 || statusCode == 1102 || statusCode == 1103) && !TextUtils.isEmpty(accessToken);
    }

    public boolean isLocked() {
        return (statusCode == 1104 || statusCode == 1105);
    }


}
