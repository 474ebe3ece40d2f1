/*
 * Turns an incoming payment Intent into a PayParams and serializes it as size-limited JSON. parse
 * tries parseFromExtras first, which accepts only an explicit component whose package equals
 * PayConstants.ENTRY_PACKAGE_NAME ignoring case and whose class name contains ENTRY_CLASS_NAME. If
 * that gives null, parse falls back to parseFromUri, which reads the key=value pairs after
 * URI_PREFIX in the data string. Both parsers end in normalize, which returns null when no prepay
 * id was found and otherwise replaces null fields with empty strings. toJson drops optional fields
 * in a fixed order until the text fits maxLength.
 */
package fennovio.optional.union;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URLDecoder;

import org.json.JSONObject;

@KeepClass
public class PayParams implements JsonConvertible {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The limit is in characters of the serialized JSON string, as checked by toJson.
     */
    private static int maxLength = 2000;
    private static String packageName = PayConstants.ENTRY_PACKAGE_NAME;
    private static String classNameKeyword = PayConstants.ENTRY_CLASS_NAME;
    private static String uriPrefix = PayConstants.URI_PREFIX;
    public String appId;
    public String nonceStr;
    public String packageValue;
    public String prepayId;
    public String rawData;
    public String sessionId;
    public String sign;
    /**
     * Starts as an empty string so toJson can measure it before setState is called; parse
     * overwrites it with the caller's value, which may be null.
     */
    public String state = "";
    public String timeStamp;

    public static PayParams parseFromUri(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, null, patchRedirect, true, "4900401d081106336c15dc1f4cc0b8d0");
        if (proxy != null) {
            return (PayParams) proxy.result;
        }
        try {
            String dataString = intent.getDataString();
            // Null or empty data, or data without the prefix, gives null rather than a partial
            // object.
            if (!TextUtils.isEmpty(dataString) && dataString.startsWith(uriPrefix)) {
                PayParams payParams = new PayParams();
                // Keeps the full string as received, still encoded and with its prefix.
                payParams.rawData = dataString;
                // The whole query is decoded before splitting, so an encoded '&' or '=' inside a
                // value becomes a separator: "package=a%3Db" decodes to "package=a=b", splits into
                // three parts and is skipped. A malformed % escape throws, which the catch below
                // turns into null.
                for (String pair : URLDecoder.decode(dataString.substring(uriPrefix.length())).split("[&]")) {
                    String[] keyValue = pair.split("[=]");
                    // Only pairs with exactly one '=' and a non-empty value count; "sign=" splits
                    // into one part because split drops trailing empty strings.
                    if (keyValue.length == 2) {
                        String key = keyValue[0];
                        int fieldIndex = -1;
                        // Each hash case is confirmed by equals, so an unrelated key with the same
                        // hash leaves fieldIndex at -1. Unknown keys are ignored, and appId and
                        // sessionId are never read from the URI, so normalize sets them to empty
                        // strings.
                        switch (key.hashCode()) {
                            case -1279545600:
                                if (key.equals("prepayid")) {
                                    fieldIndex = 0;
                                    break;
                                }
                                break;
                            case -807062458:
                                if (key.equals("package")) {
                                    fieldIndex = 3;
                                    break;
                                }
                                break;
                            case 3530173:
                                if (key.equals("sign")) {
                                    fieldIndex = 2;
                                    break;
                                }
                                break;
                            case 1408027618:
                                if (key.equals("noncestr")) {
                                    fieldIndex = 1;
                                    break;
                                }
                                break;
                        }
                        // A key repeated in the data overwrites the earlier value.
                        if (fieldIndex == 0) {
                            payParams.prepayId = keyValue[1];
                        } else if (fieldIndex == 1) {
                            payParams.nonceStr = keyValue[1];
                        } else if (fieldIndex == 2) {
                            payParams.sign = keyValue[1];
                        } else if (fieldIndex == 3) {
                            payParams.packageValue = keyValue[1];
                        }
                    }
                }
                // The time stamp is the local parse time, not a value from the URI.
                payParams.timeStamp = TimeUtils.getCurrentTimeMillis();
                return payParams.normalize();
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    public static PayParams parse(Intent intent, String state) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, state}, null, patchRedirect, true, "471f127c46f2ff1e513309a400bca504");
        if (proxy != null) {
            return (PayParams) proxy.result;
        }
        // Extras win whenever they produce an object; the URI is tried only when they give null.
        PayParams parseFromExtras = parseFromExtras(intent);
        if (parseFromExtras == null) {
            parseFromExtras = parseFromUri(intent);
        }
        // State is attached only to a successful result.
        if (parseFromExtras != null) {
            parseFromExtras.setState(state);
        }
        return parseFromExtras;
    }

    public static PayParams parseFromExtras(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, null, patchRedirect, true, "eb597ddee795449a1329a5b313e3df88");
        if (proxy != null) {
            return (PayParams) proxy.result;
        }
        // A missing component, a component that does not match, or missing extras all give null
        // without touching the data URI.
        Bundle extras = intent.getExtras();
        ComponentName component = intent.getComponent();
        if (component != null) {
            try {
                // The package match ignores case, while the class name only has to contain the
                // keyword.
                if (component.getPackageName().equalsIgnoreCase(packageName) && component.getClassName().contains(classNameKeyword) && extras != null) {
                    PayParams payParams = new PayParams();
                    payParams.appId = extras.getString(PayConstants.EXTRA_APP_ID);
                    payParams.sessionId = extras.getString(PayConstants.EXTRA_SESSION_ID);
                    payParams.nonceStr = extras.getString(PayConstants.EXTRA_NONCE_STR);
                    payParams.timeStamp = extras.getString(PayConstants.EXTRA_TIME_STAMP);
                    payParams.sign = extras.getString(PayConstants.EXTRA_SIGN);
                    payParams.prepayId = extras.getString(PayConstants.EXTRA_PREPAY_ID);
                    payParams.packageValue = extras.getString(PayConstants.EXTRA_PACKAGE);
                    // This is the Bundle's own toString text, not the encoded string that the URI
                    // path stores.
                    payParams.rawData = extras.toString();
                    return payParams.normalize();
                }
            } catch (Throwable th) {
                return null;
            }
        }
        return null;
    }

    private PayParams normalize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f221d8c329c54052917f73fb724fafc9");
        if (proxy != null) {
            return (PayParams) proxy.result;
        }
        // A missing or empty prepay id rejects the object: the field is set to the text "null",
        // but the method returns null, so both parsers return null too.
        if (TextUtils.isEmpty(this.prepayId)) {
            this.prepayId = "null";
            return null;
        }
        // Null fields become "" because org.json's put with a null value removes the key, which
        // would drop these fields from the JSON that toJsonWithFlags writes.
        String appIdValue = this.appId;
        if (appIdValue == null) {
            appIdValue = "";
        }
        this.appId = appIdValue;
        String sessionIdValue = this.sessionId;
        if (sessionIdValue == null) {
            sessionIdValue = "";
        }
        this.sessionId = sessionIdValue;
        String nonceStrValue = this.nonceStr;
        if (nonceStrValue == null) {
            nonceStrValue = "";
        }
        this.nonceStr = nonceStrValue;
        String timeStampValue = this.timeStamp;
        if (timeStampValue == null) {
            timeStampValue = "";
        }
        this.timeStamp = timeStampValue;
        String signValue = this.sign;
        if (signValue == null) {
            signValue = "";
        }
        this.sign = signValue;
        String packageValueValue = this.packageValue;
        if (packageValueValue == null) {
            packageValueValue = "";
        }
        this.packageValue = packageValueValue;
        String rawDataValue = this.rawData;
        if (rawDataValue == null) {
            rawDataValue = "";
        }
        this.rawData = rawDataValue;
        return this;
    }

    @Override // fennovio.optional.union.JsonConvertible
    public JSONObject toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eea713012d47f8045f7237c8173742d1");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        // Starts with every field, then each step below drops one more, in the order rawData,
        // appId, sessionId, nonceStr, sign, package, and re-serializes each time. prepayId and
        // timeStamp are never dropped, so the result can still exceed maxLength.
        JSONObject jsonWithFlags = toJsonWithFlags(true, true, true, true, true, true, true);
        try {
            if (jsonWithFlags.toString().length() > maxLength) {
                jsonWithFlags = toJsonWithFlags(false, true, true, true, true, true, true);
            }
            if (jsonWithFlags.toString().length() > maxLength) {
                jsonWithFlags = toJsonWithFlags(false, false, true, true, true, true, true);
            }
            if (jsonWithFlags.toString().length() > maxLength) {
                jsonWithFlags = toJsonWithFlags(false, false, false, true, true, true, true);
            }
            if (jsonWithFlags.toString().length() > maxLength) {
                jsonWithFlags = toJsonWithFlags(false, false, false, false, true, true, true);
            }
            if (jsonWithFlags.toString().length() > maxLength) {
                jsonWithFlags = toJsonWithFlags(false, false, false, false, false, true, true);
            }
            if (jsonWithFlags.toString().length() > maxLength) {
                jsonWithFlags = toJsonWithFlags(false, false, false, false, false, false, true);
            }
            // State goes last. With a length of 2030 and a 50-character state, the excess of 30
            // trims the state to 20 characters; with a 20-character state the excess is larger, so
            // the state is dropped.
            int length = jsonWithFlags.toString().length();
            if (length > maxLength) {
                if (length - maxLength > this.state.length()) {
                    jsonWithFlags = toJsonWithFlags(false, false, false, false, false, false, false);
                } else {
                    String currentState = this.state;
                    // The trim changes this.state itself, so later toJson calls start from the
                    // shorter value.
                    this.state = currentState.substring(0, currentState.length() - (length - maxLength));
                    jsonWithFlags = toJsonWithFlags(false, false, false, false, false, false, true);
                }
            }
        } catch (Throwable th) {
        }
        // Any exception in the checks, such as a null state reaching length(), is swallowed, and
        // the last object built is returned.
        return jsonWithFlags;
    }

    /**
     * Each flag adds one optional field; prepayId and timeStamp are written regardless.
     */
    public JSONObject toJsonWithFlags(boolean includeRawData, boolean includeAppId, boolean includeSessionId, boolean includeNonceStr, boolean includeSign, boolean includePackage, boolean includeState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf(includeRawData ? (byte) 1 : (byte) 0), Byte.valueOf(includeAppId ? (byte) 1 : (byte) 0), Byte.valueOf(includeSessionId ? (byte) 1 : (byte) 0), Byte.valueOf(includeNonceStr ? (byte) 1 : (byte) 0), Byte.valueOf(includeSign ? (byte) 1 : (byte) 0), Byte.valueOf(includePackage ? (byte) 1 : (byte) 0), Byte.valueOf(includeState ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b3ce79a8ef251ca821bcd87319386eec");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (includeAppId) {
                jsonObject.put(PayConstants.JSON_APP_ID, this.appId);
            }
            if (includeSessionId) {
                jsonObject.put(PayConstants.JSON_SESSION_ID, this.sessionId);
            }
            jsonObject.put(PayConstants.JSON_PREPAY_ID, this.prepayId);
            if (includeNonceStr) {
                jsonObject.put(PayConstants.JSON_NONCE_STR, this.nonceStr);
            }
            jsonObject.put(PayConstants.JSON_TIME_STAMP, this.timeStamp);
            if (includeSign) {
                jsonObject.put(PayConstants.JSON_SIGN, this.sign);
            }
            if (includePackage) {
                jsonObject.put(PayConstants.JSON_PACKAGE, this.packageValue);
            }
            if (includeRawData) {
                jsonObject.put(PayConstants.JSON_RAW_DATA, this.rawData);
            }
            if (includeState) {
                // State is written under the short key "st", not under a PayConstants name.
                jsonObject.put("st", this.state);
            }
        } catch (Throwable th) {
        }
        // A failing put is swallowed, so the object returned holds only the fields added before
        // it.
        return jsonObject;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override // fennovio.optional.union.JsonConvertible
    public int getType() {
        return 1;
    }
}
