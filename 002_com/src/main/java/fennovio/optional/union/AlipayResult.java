package fennovio.optional.union;

import android.text.TextUtils;

/**
 * The raw answer of the Alipay PayTask's legacy pay(): fields written as
 * "resultStatus={9000};memo={...};result={...}". Each field is the text between "name={" and the
 * next "}"; a field that is absent reads as null.
 */
public class AlipayResult {
    private final String resultStatus;
    private final String memo;

    public AlipayResult(String raw) {
        this.resultStatus = field(raw, "resultStatus");
        this.memo = field(raw, "memo");
    }

    private static String field(String raw, String name) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        String start = name + "={";
        int from = raw.indexOf(start);
        if (from < 0) {
            return null;
        }
        from += start.length();
        int end = raw.indexOf('}', from);
        return end < 0 ? raw.substring(from) : raw.substring(from, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
