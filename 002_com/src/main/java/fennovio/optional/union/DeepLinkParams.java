package fennovio.optional.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Deep-link attribution taken from an Intent's link extra or data URI. It is reported as type-2
 * JSON capped at maxLength characters.
 */
@KeepClass
public class DeepLinkParams implements JsonConvertible {
    /**
     * Character limit for the string form of toJson output.
     */
    private static int maxLength = 2000;
    private static String extrasPrefix = StringConstants.EXTRAS_PREFIX;
    private static String dataPrefix = StringConstants.DATA_PREFIX;
    public static ChangeQuickRedirect patchRedirect;
    public String channelId = "";
    public String detail = "";
    public String extra = "";
    public String pageName = "";
    public String rawUrl = "";
    public String reserved = "";
    public String sourceCode = "";
    public String sourceId = "";
    public String subType = "";
    public String tag = "";
    public String trace = "";
    public String type = "";

    /**
     * Accepts only data strings that start with dataPrefix. The payload value is Base64 for a JSON
     * object. That object's query field is URL-decoded and applied as a query string. Returns null
     * with no payload or on any parse failure.
     */
    public static DeepLinkParams parseDataIntent(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, null, patchRedirect, true, "2fd80567cbf4435977727270e3ae34e1");
        if (result != null) {
            return (DeepLinkParams) result.result;
        }
        String dataString = intent.getDataString();
        if (TextUtils.isEmpty(dataString) || !dataString.startsWith(dataPrefix)) {
            return null;
        }
        DeepLinkParams deepLinkParams = new DeepLinkParams();
        deepLinkParams.rawUrl = dataString;
        Map<String, String> parseQuery = parseQuery(dataString.substring(dataPrefix.length()));
        // applyQuery keeps this sourceId unless its own query carries a source id.
        deepLinkParams.sourceId = parseQuery.containsKey(StringConstants.KEY_DATA_SOURCE_ID) ? (String) ZeusTransformUtils.preCheckCast(parseQuery.get(StringConstants.KEY_DATA_SOURCE_ID), String.class, "jaldalix.plugin.union") : "";
        if (parseQuery.containsKey(StringConstants.KEY_DATA_PAYLOAD)) {
            String payload = (String) ZeusTransformUtils.preCheckCast(parseQuery.get(StringConstants.KEY_DATA_PAYLOAD), String.class, "jaldalix.plugin.union");
            try {
                deepLinkParams.applyQuery(URLDecoder.decode(new JSONObject(new String(Base64.decode(payload, 0))).optString(StringConstants.KEY_PAYLOAD_QUERY)));
                // normalize returns null when no type was set, so this can still be null.
                return deepLinkParams.normalize();
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Extras take precedence; the data URI is tried only when they give no result. The trace is
     * set only on a non-null result.
     */
    public static DeepLinkParams parseIntent(Intent intent, String trace) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, trace}, null, patchRedirect, true, "a9d99ce10c7977db2d38a7369679f701");
        if (result != null) {
            return (DeepLinkParams) result.result;
        }
        DeepLinkParams parseExtras = parseExtras(intent);
        if (parseExtras == null) {
            parseExtras = parseDataIntent(intent);
        }
        if (parseExtras != null) {
            parseExtras.setTrace(trace);
        }
        return parseExtras;
    }

    /**
     * Parses rawUrl itself as a query string. Returns null when no type comes out of it.
     */
    public static DeepLinkParams create(String rawUrl, String trace) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rawUrl, trace}, null, patchRedirect, true, "0980473aa63b21da02bf90c6afa9d412");
        if (result != null) {
            return (DeepLinkParams) result.result;
        }
        DeepLinkParams deepLinkParams = new DeepLinkParams();
        deepLinkParams.rawUrl = rawUrl;
        deepLinkParams.applyQuery(rawUrl);
        deepLinkParams.trace = trace;
        return deepLinkParams.normalize();
    }

    /**
     * Splits on & and then on =. Pairs without exactly one = are dropped, such as a=, a=b=c or a
     * bare key. Later duplicates overwrite earlier ones. Example: "a=1&b=x%20y&c" gives {a=1, b=x
     * y}. On any exception, such as a bad % escape or a null query, the pairs collected so far are
     * returned.
     */
    public static Map<String, String> parseQuery(String query) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{query}, null, patchRedirect, true, "7ed9ff23cdab8390d3b172efa4e91102");
        if (result != null) {
            return (Map) result.result;
        }
        HashMap<String, String> params = new HashMap<>();
        try {
            for (String pair : query.split("[&]")) {
                String[] keyValue = pair.split("[=]");
                if (keyValue.length == 2) {
                    params.put(keyValue[0], URLDecoder.decode(keyValue[1]));
                }
            }
        } catch (Throwable ignored) {
        }
        return params;
    }

    /**
     * Needs the link extra to start with extrasPrefix and a JSON params entry that parses.
     * Otherwise returns null.
     */
    public static DeepLinkParams parseExtras(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, null, patchRedirect, true, "6bb5b143e2891fffb9e44e44c675658d");
        if (result != null) {
            return (DeepLinkParams) result.result;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                String link = extras.getString(StringConstants.KEY_EXTRAS_LINK);
                if (!TextUtils.isEmpty(link) && link.startsWith(extrasPrefix)) {
                    DeepLinkParams deepLinkParams = new DeepLinkParams();
                    String query = link.substring(extrasPrefix.length());
                    deepLinkParams.rawUrl = link;
                    Map<String, String> queryParams = parseQuery(query);
                    deepLinkParams.sourceId = queryParams.containsKey(StringConstants.KEY_SOURCE_ID) ? (String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_SOURCE_ID), String.class, "jaldalix.plugin.union") : "";
                    deepLinkParams.pageName = queryParams.containsKey(StringConstants.KEY_PAGE_NAME) ? (String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_PAGE_NAME), String.class, "jaldalix.plugin.union") : "";
                    deepLinkParams.sourceCode = queryParams.containsKey(StringConstants.KEY_SOURCE_CODE) ? (String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_SOURCE_CODE), String.class, "jaldalix.plugin.union") : "";
                    deepLinkParams.sourceCode = TimeUtils.parseToMillis(deepLinkParams.sourceCode);
                    if (queryParams.containsKey(StringConstants.KEY_JSON_PARAMS) && deepLinkParams.parseJson((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_JSON_PARAMS), String.class, "jaldalix.plugin.union"))) {
                        return deepLinkParams.normalize();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Fills null fields with "" and an empty sourceCode with the current time. An empty type sets
     * type to "null" and returns null instead.
     */
    private DeepLinkParams normalize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8804af19b4983521301fe610e6dd7d95");
        if (result != null) {
            return (DeepLinkParams) result.result;
        }
        // Checked before the fills, so a rejected object keeps any null fields.
        if (TextUtils.isEmpty(this.type)) {
            this.type = "null";
            return null;
        }
        String empty = "";
        if (this.sourceId == null) {
            this.sourceId = empty;
        }
        if (this.pageName == null) {
            this.pageName = empty;
        }
        if (this.tag == null) {
            this.tag = empty;
        }
        if (TextUtils.isEmpty(this.sourceCode)) {
            this.sourceCode = TimeUtils.getCurrentTimeMillis();
        }
        if (this.detail == null) {
            this.detail = empty;
        }
        if (this.reserved == null) {
            this.reserved = empty;
        }
        if (this.channelId == null) {
            this.channelId = empty;
        }
        if (this.subType == null) {
            this.subType = empty;
        }
        if (this.extra == null) {
            this.extra = empty;
        }
        return this;
    }

    /**
     * Fields are dropped in a fixed order: rawUrl, pageName, detail, reserved. The trace is then
     * cut by the excess, or dropped when the excess is larger than the trace. Example: with
     * maxLength 2000, 2150 characters after the drops and a 400-character trace, the trace is cut
     * to 250.
     */
    @Override
    public JSONObject toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9fc7c9ab22aaed967acaee428c4701a8");
        if (result != null) {
            return (JSONObject) result.result;
        }
        JSONObject buildJson = buildJson(true, true, true, true, true);
        try {
            // Drop optional fields one by one until the payload fits, then trim the trace
            if (buildJson.toString().length() > maxLength) {
                buildJson = buildJson(false, true, true, true, true);
            }
            if (buildJson.toString().length() > maxLength) {
                buildJson = buildJson(false, false, true, true, true);
            }
            if (buildJson.toString().length() > maxLength) {
                buildJson = buildJson(false, false, false, true, true);
            }
            if (buildJson.toString().length() > maxLength) {
                buildJson = buildJson(false, false, false, false, true);
            }
            int length = buildJson.toString().length();
            if (length > maxLength) {
                if (length - maxLength > this.trace.length()) {
                    // No further check follows, so this result can still exceed maxLength.
                    return buildJson(false, false, false, false, false);
                } else {
                    // This shortens the stored trace itself, so later calls see the cut value.
                    this.trace = this.trace.substring(0, this.trace.length() - (length - maxLength));
                    return buildJson(false, false, false, false, true);
                }
            }
            return buildJson;
        } catch (Throwable ignored) {
            return buildJson;
        }
    }

    /**
     * type, sourceId, sourceCode, channelId, subType, extra and tag are always written. The flags
     * control the other fields, and the trace goes under "st".
     */
    public JSONObject buildJson(boolean includeRawUrl, boolean includePageName, boolean includeDetail, boolean includeReserved, boolean includeTrace) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(includeRawUrl ? (byte) 1 : (byte) 0), new Byte(includePageName ? (byte) 1 : (byte) 0), new Byte(includeDetail ? (byte) 1 : (byte) 0), new Byte(includeReserved ? (byte) 1 : (byte) 0), new Byte(includeTrace ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "37f898b11fd860e549d8e96f98e768fb");
        if (result != null) {
            return (JSONObject) result.result;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(StringConstants.KEY_TYPE, this.type);
            json.put(StringConstants.KEY_SOURCE_ID, this.sourceId);
            json.put(StringConstants.KEY_SOURCE_CODE, this.sourceCode);
            json.put(StringConstants.KEY_CHANNEL_ID, this.channelId);
            if (includePageName) {
                json.put(StringConstants.KEY_PAGE_NAME, this.pageName);
            }
            json.put(StringConstants.KEY_SUB_TYPE, this.subType);
            json.put(StringConstants.KEY_EXTRA, this.extra);
            if (includeDetail) {
                json.put(StringConstants.KEY_DETAIL, this.detail);
            }
            if (includeReserved) {
                json.put(StringConstants.KEY_RESERVED, this.reserved);
            }
            json.put(StringConstants.KEY_TAG, this.tag);
            if (includeRawUrl) {
                json.put(StringConstants.KEY_RAW_URL, this.rawUrl);
            }
            if (includeTrace) {
                json.put("st", this.trace);
                return json;
            }
            return json;
        } catch (Throwable ignored) {
            return json;
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    /**
     * Strips double quotes from every value taken from the query. A missing key resets its field
     * to "", except sourceId, which keeps its value. With a JSON params entry, type, tag, detail,
     * reserved and extra change only if that JSON names them. In that case channelId and subType
     * are left as they were.
     */
    public boolean applyQuery(String query) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{query}, this, patchRedirect, false, "01ec438d0c4c115fc39f7b84bc272be3");
        if (result != null) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            Map<String, String> queryParams = parseQuery(query);
            String fallback = "";
            this.sourceId = queryParams.containsKey(StringConstants.KEY_SOURCE_ID) ? ((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_SOURCE_ID), String.class, "jaldalix.plugin.union")).replace("\"", fallback) : this.sourceId;
            this.pageName = queryParams.containsKey(StringConstants.KEY_PAGE_NAME) ? ((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_PAGE_NAME), String.class, "jaldalix.plugin.union")).replace("\"", fallback) : fallback;
            this.sourceCode = queryParams.containsKey(StringConstants.KEY_SOURCE_CODE) ? ((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_SOURCE_CODE), String.class, "jaldalix.plugin.union")).replace("\"", fallback) : fallback;
            this.sourceCode = TimeUtils.parseToMillis(this.sourceCode);
            if (queryParams.containsKey(StringConstants.KEY_JSON_PARAMS)) {
                // The parse result is ignored, so malformed JSON still returns true with those
                // fields unchanged.
                parseJson((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_JSON_PARAMS), String.class, "jaldalix.plugin.union"));
            } else {
                this.channelId = queryParams.containsKey(StringConstants.KEY_QUERY_CHANNEL_ID) ? ((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_QUERY_CHANNEL_ID), String.class, "jaldalix.plugin.union")).replace("\"", fallback) : fallback;
                this.type = queryParams.containsKey(StringConstants.KEY_TYPE) ? ((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_TYPE), String.class, "jaldalix.plugin.union")).replace("\"", fallback) : fallback;
                this.subType = queryParams.containsKey(StringConstants.KEY_SUB_TYPE) ? ((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_SUB_TYPE), String.class, "jaldalix.plugin.union")).replace("\"", fallback) : fallback;
                this.detail = queryParams.containsKey(StringConstants.KEY_DETAIL) ? ((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_DETAIL), String.class, "jaldalix.plugin.union")).replace("\"", fallback) : fallback;
                this.reserved = queryParams.containsKey(StringConstants.KEY_RESERVED) ? ((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_RESERVED), String.class, "jaldalix.plugin.union")).replace("\"", fallback) : fallback;
                this.tag = queryParams.containsKey(StringConstants.KEY_TAG) ? ((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_TAG), String.class, "jaldalix.plugin.union")).replace("\"", fallback) : fallback;
                if (queryParams.containsKey(StringConstants.KEY_EXTRA)) {
                    // fallback is still "" here when the key is missing, so extra becomes "".
                    fallback = ((String) ZeusTransformUtils.preCheckCast(queryParams.get(StringConstants.KEY_EXTRA), String.class, "jaldalix.plugin.union")).replace("\"", fallback);
                }
                this.extra = fallback;
            }
            // pageName was already decoded by parseQuery, so this decodes it again. A literal %
            // left after the first pass can throw, which makes this return false after the other
            // fields were set.
            this.pageName = URLDecoder.decode(this.pageName);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Only keys that are present overwrite fields, and tag is read from KEY_JSON_TAG rather than
     * KEY_TAG. Returns false only when the string is not a JSON object.
     */
    public boolean parseJson(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, "df3c2d52a9cce75238cea670a3d88268");
        if (result != null) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(StringConstants.KEY_TYPE)) {
                this.type = jsonObject.optString(StringConstants.KEY_TYPE);
            }
            if (jsonObject.has(StringConstants.KEY_JSON_TAG)) {
                this.tag = jsonObject.optString(StringConstants.KEY_JSON_TAG);
            }
            if (jsonObject.has(StringConstants.KEY_DETAIL)) {
                this.detail = jsonObject.optString(StringConstants.KEY_DETAIL);
            }
            if (jsonObject.has(StringConstants.KEY_RESERVED)) {
                this.reserved = jsonObject.optString(StringConstants.KEY_RESERVED);
            }
            if (jsonObject.has(StringConstants.KEY_EXTRA)) {
                this.extra = jsonObject.optString(StringConstants.KEY_EXTRA);
            }
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }
}
