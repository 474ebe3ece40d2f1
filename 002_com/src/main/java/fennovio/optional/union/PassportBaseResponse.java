/*
 * Base response shared by AuthResult, UserProfile and GenericResult, and the type bound of
 * CancellableCallback. It holds a success flag and an errorCode that are set independently, a
 * requestCode fixed at construction, message strings, a raw JSON payload and a Bundle of extras. A
 * table of integer code constants sits beside four predicates that classify errorCode by value.
 */
package fennovio.optional.union;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class PassportBaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constants are named only by value; the predicates below use CODE_1030 but write 1041, 1101
     * to 1105 and the range bounds as literals, none of which has a constant here.
     */
    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_101 = 101;

    public static final int CODE_1000 = 1000;

    public static final int CODE_1001 = 1001;

    public static final int CODE_1002 = 1002;

    public static final int CODE_1003 = 1003;

    public static final int CODE_1004 = 1004;

    public static final int CODE_1006 = 1006;

    public static final int CODE_1007 = 1007;

    public static final int CODE_1008 = 1008;

    public static final int CODE_1009 = 1009;

    public static final int CODE_1010 = 1010;

    public static final int CODE_1011 = 1011;

    public static final int CODE_1012 = 1012;

    public static final int CODE_1013 = 1013;

    public static final int CODE_1014 = 1014;

    public static final int CODE_1015 = 1015;

    public static final int CODE_1016 = 1016;

    public static final int CODE_1018 = 1018;

    public static final int CODE_1019 = 1019;

    public static final int CODE_1020 = 1020;

    public static final int CODE_1021 = 1021;

    public static final int CODE_1022 = 1022;

    public static final int CODE_1023 = 1023;

    public static final int CODE_1024 = 1024;

    public static final int CODE_1025 = 1025;

    public static final int CODE_1026 = 1026;

    public static final int CODE_1027 = 1027;

    public static final int CODE_1030 = 1030;

    public static final int CODE_1031 = 1031;

    public static final int CODE_1032 = 1032;

    public static final int CODE_2000 = 2000;

    public static final int CODE_2001 = 2001;

    public static final int CODE_2002 = 2002;

    public static final int CODE_2003 = 2003;

    public static final int CODE_2004 = 2004;

    public static final int CODE_2005 = 2005;

    public static final int CODE_10001 = 10001;

    public static final int CODE_10002 = 10002;

    public static final int CODE_10003 = 10003;

    public static final int CODE_10004 = 10004;

    public static final int CODE_10005 = 10005;

    public static final int CODE_10006 = 10006;

    public static final int CODE_10007 = 10007;

    public static final int CODE_10008 = 10008;

    public static final int CODE_10009 = 10009;

    public static final int CODE_10010 = 10010;

    public static final int CODE_10011 = 10011;

    public static final int CODE_10012 = 10012;

    public static final int CODE_10013 = 10013;

    public static final int CODE_10014 = 10014;

    public static final int CODE_10015 = 10015;

    public static final int CODE_10016 = 10016;

    public static final int CODE_10017 = 10017;

    public static final int CODE_10018 = 10018;

    public static final int CODE_10019 = 10019;

    public static final int CODE_10020 = 10020;

    public static final int CODE_10021 = 10021;

    public static final int CODE_10022 = 10022;

    public static final int CODE_10023 = 10023;

    public static final int CODE_10024 = 10024;

    public static final int CODE_10025 = 10025;

    public static final int CODE_10026 = 10026;

    public static final int CODE_10027 = 10027;

    public static final int CODE_10028 = 10028;

    public static final int CODE_10029 = 10029;

    public static final int CODE_10030 = 10030;

    public static final int CODE_10031 = 10031;

    public static final int CODE_10032 = 10032;

    public static final int CODE_10033 = 10033;

    public static final int CODE_10034 = 10034;

    public static final int CODE_10035 = 10035;

    public static final int CODE_10036 = 10036;

    public static final int CODE_10037 = 10037;

    public static final int CODE_10038 = 10038;

    public static final int CODE_10039 = 10039;

    public static final int CODE_10040 = 10040;

    public static final int CODE_10041 = 10041;

    public static final int CODE_10042 = 10042;

    public static final int CODE_10043 = 10043;

    public static final int CODE_10044 = 10044;

    public static final int CODE_10045 = 10045;

    public static final int CODE_10046 = 10046;

    public static final int CODE_10047 = 10047;

    public static final int CODE_10048 = 10048;

    public static final int CODE_10049 = 10049;

    public static final int CODE_10050 = 10050;

    public static final int CODE_10051 = 10051;

    public static final int CODE_10052 = 10052;

    public static final int CODE_10053 = 10053;

    public static final int CODE_10054 = 10054;

    public static final int CODE_10055 = 10055;

    public static final int CODE_10056 = 10056;

    public static final int CODE_10057 = 10057;

    public static final int CODE_10058 = 10058;

    public static final int CODE_10059 = 10059;

    public static final int CODE_10060 = 10060;

    public static final int CODE_10061 = 10061;

    public static final int CODE_10062 = 10062;

    public static final int CODE_30000 = 30000;

    /**
     * Whether the request is successful.
     */
    public boolean success;

    /**
     * Status code describing result.
     */
    public int errorCode;

    @Deprecated
    public String legacyMessage;

    public String description;

    /**
     * GenericResult's constructor fills this from its data's message, while errorCode takes the
     * data's statusCode.
     */
    public String sessionId;

    /**
     * Path of the request that produced this response, reported with its events.
     */
    public String urlPath;

    /**
     * None of the predicates below consults this; they look only at errorCode.
     */
    public int subErrorCode;

    /**
     * Final and set only by the constructor, so every subclass must pass it through super and it
     * cannot change afterwards.
     */
    public final int requestCode;

    /**
     * Raw payload.
     */
    public JSONObject payload;

    public String message;

    public Bundle extras;

    /**
     * errorCode is left at 0 (CODE_0), so a fresh response answers false to all four predicates
     * until a code is assigned.
     */
    public PassportBaseResponse(boolean success, int requestCode) {
        this.success = success;
        this.requestCode = requestCode;
    }

    /**
     * True only for 1030 and 1041; any other code, including 0, gives false.
     */
    public boolean isRetryable() {
        return errorCode == CODE_1030 || errorCode == 1041;
    }

    /**
     * Both bounds are exclusive: 1101 through 1198 return true, while 1100 and 1199 do not; the
     * range also covers the verification and redirect codes below.
     */
    public boolean isRiskBlocked() {
        return errorCode > 1100 && errorCode < 1199;
    }

    /**
     * Example: 1102 is true here and for isRiskBlocked, but false for isRedirectNeeded.
     */
    public boolean isVerificationNeeded() {
        return errorCode == 1101 || errorCode == 1102 || errorCode == 1103;
    }

    /**
     * 1104 and 1105 also count as risk blocked, so a caller testing both predicates sees two true
     * results.
     */
    public boolean isRedirectNeeded() {
        return errorCode == 1104 || errorCode == 1105;
    }
}
