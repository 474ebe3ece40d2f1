package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

public class ResponsePayload {
    public static ChangeQuickRedirect patchRedirect;
    private byte[] body;
    private int code;

    /**
     * Headers are accepted but not stored; only the code and body are kept.
     */
    ResponsePayload(int code, byte[] body, HashMap<String, String> headers) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return this.code;
    }

    public byte[] getBody() {
        return this.body;
    }
}
