/*
 * Turns a URL-encoded JSON string into entries of a target JSONObject, renaming known short keys
 * through PARAM_NAME_MAP, and formats bytes as lowercase hex. putDecodedParams decodes and parses
 * the second array element, then hands each key to putMappedParam. Any failure is rethrown
 * unchanged through sneakyThrow.
 */
package fennovio.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SecParamsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LOG_TAG = "sec_common";

    private static final String URL_PLACEHOLDER = "url_placeholder?";

    /**
     * Maps a short parameter name to the name written out, so aid becomes app_id and ac becomes
     * access; unlisted keys keep their name.
     */
    private static final Map<String, String> PARAM_NAME_MAP = new HashMap<>();

    private static final int SEC_CODE = 601;

    static {
        PARAM_NAME_MAP.put("aid", "app_id");
        PARAM_NAME_MAP.put("iid", "app_install_id");
        PARAM_NAME_MAP.put("channel", "app_channel");
        PARAM_NAME_MAP.put("version_name", "app_version");
        PARAM_NAME_MAP.put("device_type", "device_model");
        PARAM_NAME_MAP.put("ac", "access");
        PARAM_NAME_MAP.put("timezone_name", "tz_name");
        PARAM_NAME_MAP.put("sys_region", "region");
        PARAM_NAME_MAP.put("openudid", "open_udid");
    }

    public static String getEmptyString() {
        return "";
    }

    private static void putDecodedParams(JSONObject jsonObject, String[] params) {
        try {
            if (PatchProxy.proxy(new Object[]{jsonObject, params}, null, changeQuickRedirect, true, "000cc632ae2e5d4ca5a65ee6ea9e4400") != null) {
                return;
            }
            String originParamsMap = "";
            try {
                // The array needs at least two elements; a shorter one throws
                // ArrayIndexOutOfBoundsException, which the outer catch rethrows. For example,
                // %7B%22aid%22%3A1%7D decodes to {"aid":1}.
                originParamsMap = URLDecoder.decode(params[1], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject paramsMap = new JSONObject(originParamsMap);
            ALogger.d(LOG_TAG, paramsMap.toString());
            Iterator<String> iterator = paramsMap.keys();
            while (iterator.hasNext()) {
                String key = (String) ZeusTransformUtils.preCheckCast(iterator.next(), String.class, "jaldalix.plugin.union");
                // opt keeps each value's JSON type, so {"aid":1,"x":2} writes app_id=1 and x=2.
                putMappedParam(jsonObject, key, paramsMap.opt(key));
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void putMappedParam(JSONObject jsonObject, String key, Object value) {
        try {
            if (PatchProxy.proxy(new Object[]{jsonObject, key, value}, null, changeQuickRedirect, true, "33e56ddd6f0addf85b8092178e514bd7") != null) {
                return;
            }
            String mapName = (String) ZeusTransformUtils.preCheckCast(PARAM_NAME_MAP.get(key), String.class, "jaldalix.plugin.union");
            // put replaces existing entries, so when an input has both aid and app_id, whichever
            // is iterated later wins.
            if (mapName != null) {
                jsonObject.put(mapName, value);
            } else {
                jsonObject.put(key, value);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first: bytes 0x1F and (byte)0xA0
     * give "1fa0". A null array gives null and an empty array gives an empty string.
     */
    private static String toHexString(byte[] source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true, "f02753c913d0498de1256e8e0f2464a4");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        if (source == null) {
            return null;
        }
        char[] HEX_STRING = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[source.length * 2];
        for (int i = 0; i < source.length; i++) {
            // Masking turns a negative byte such as -1 into 255, so both indexes stay in 0 to 15.
            int value = source[i] & 0xFF;
            hexChars[i * 2] = HEX_STRING[value >>> 4];
            hexChars[i * 2 + 1] = HEX_STRING[value & 15];
        }
        return new String(hexChars);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the cast is unchecked and the
        // original throwable propagates. The return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

}
