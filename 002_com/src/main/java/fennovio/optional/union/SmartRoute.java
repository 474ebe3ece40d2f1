/*
 * Gathers a navigation request step by step and hands it to RouteDispatcher. Callers chain the
 * put*, addFlags, setAnim, setUri and setUrl methods, which fill the private Intent and fields,
 * then finish with open, openForResult or buildIntent. Each finishing method checks the url,
 * builds a RouteIntent through buildRequest from the url, the Intent's extras and flags, the
 * animations and the uri, and either starts it or resolves it to an Intent. Most methods first
 * call PatchProxy.proxy, and a non-null result replaces the rest of the body. Because setters only
 * store values, setUrl must be called with a valid url before any finishing method or the request
 * is logged and dropped.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class SmartRoute {
    /**
     * Static hook read by every PatchProxy.proxy call below; while it stays null the normal method
     * bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as "", so a route finished without setUrl fails the TextUtils.isEmpty check and is
     * only logged.
     */
    private String url;
    /**
     * Optional; stays null unless setUri is called, and is handed to the builder as is.
     */
    private Uri uri;

    /**
     * Used only as a container: buildRequest reads just its extras and flags, so anything else set
     * on it would not reach the RouteIntent.
     */
    private Intent intent;

    /**
     * Holds the wrapped context; open and openForResult reject a null value here, while
     * buildIntent passes it on without checking.
     */
    private Context context;

    /**
     * Both animation ids stay -1 until setAnim is called, and buildRequest forwards them
     * unchanged.
     */
    private int enterAnim;
    private int exitAnim;

    /**
     * Package-private, so instances are created only from within fennovio.optional.union.
     */
    SmartRoute(Context context) {
        this.url = "";
        this.enterAnim = -1;
        this.exitAnim = -1;
        // The caller's context is passed through both ZeusTransformUtils wrappers for
        // "jaldalix.plugin.union" before being stored.
        this.context = ZeusTransformUtils.wrapperContext((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union");
        this.intent = new Intent();
    }

    public void open() {
        // A non-null proxy result means the call was redirected through changeQuickRedirect, so
        // the body is skipped entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1ed24bfaebe76c66266a251c990321af") != null) {
            return;
        }
        // Checks run in a fixed order (context, then empty url, then RouteUrlUtils.isValidUrl),
        // and only the first failure is logged.
        if (this.context == null) {
            RouteLog.e("SmartRoute#open context is null!!!");
            return;
        }
        if (TextUtils.isEmpty(this.url)) {
            RouteLog.e("SmartRoute#url is null!!!");
            return;
        }
        if (!RouteUrlUtils.isValidUrl(this.url)) {
            RouteLog.e("SmartRoute#url is illegal and url is " + this.url);
            return;
        }
        // The RouteIntent is built only after all checks pass, so a rejected url never reaches
        // RouteDispatcher.
        RouteIntent routeIntent = buildRequest();
        RouteDispatcher.getInstance().start(this.context, routeIntent);
    }

    /**
     * Like open, but also needs an Activity context and stamps the request code on the RouteIntent
     * so the result comes back to that Activity.
     */
    public void openForResult(int requestCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "bcae61bb5a12e51e6edba532c3cf4b3f") != null) {
            return;
        }
        // This check runs before the others, so openForResult(-2147483648) throws even when
        // context is null or url is empty; every other int passes.
        if (requestCode == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("requestCode must not be Integer.MIN_VALUE:-2147483648 !!!");
        }
        if (this.context == null) {
            RouteLog.e("SmartRoute#open context is null!!!");
            return;
        }
        if (TextUtils.isEmpty(this.url)) {
            RouteLog.e("SmartRoute#url is null!!!");
            return;
        }
        if (!RouteUrlUtils.isValidUrl(this.url)) {
            RouteLog.e("SmartRoute#url is illegal and url is " + this.url);
            return;
        }
        // ZeusTransformUtils.instanceOf is used instead of the instanceof operator on the wrapped
        // context; a non-Activity context is logged and the call returns.
        if (!ZeusTransformUtils.instanceOf(this.context, Activity.class)) {
            RouteLog.e("SmartRoute#context is not Activity!!!");
            return;
        }
        RouteIntent routeIntent = buildRequest();
        // Request code is set after buildRequest because the builder chain in buildRequest has no
        // request-code step.
        routeIntent.setRequestCode(requestCode);
        RouteDispatcher.getInstance().start(this.context, routeIntent);
    }

    /**
     * Returns the Intent that RouteDispatcher resolves for the current state without starting
     * anything, or null when the url is empty or invalid.
     */
    public Intent buildIntent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "daacf000fe4e2790414258c927804efc");
        if (proxy != null) {
            return (Intent) proxy.result;
        }
        // Unlike open, there is no null-context check here, so a null context goes straight to
        // resolveIntent.
        if (TextUtils.isEmpty(this.url)) {
            RouteLog.e("SmartRoute#url is null!!!");
            return null;
        }
        if (!RouteUrlUtils.isValidUrl(this.url)) {
            RouteLog.e("SmartRoute#url is illegal and url is " + this.url);
            return null;
        }
        RouteIntent routeIntent = buildRequest();
        return RouteDispatcher.getInstance().resolveIntent(this.context, routeIntent);
    }

    /**
     * Snapshot of the current builder state; each call creates a fresh RouteIntent, so later put*
     * calls do not change one already built.
     */
    private RouteIntent buildRequest() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b72eb273b9dd383c1de3408fa9ed04d5");
        if (proxy != null) {
            return (RouteIntent) proxy.result;
        }
        // Extras and flags are read separately from this.intent, so flags added through addFlags
        // travel with the RouteIntent alongside every stored extra.
        return new RouteIntent.RouteBuilder().setUrl(this.url).putIntentExtras(this.intent).addFlags(this.intent.getFlags()).setAnim(this.enterAnim, this.exitAnim).setUri(this.uri).build();
    }

    /**
     * Stores the url without checking it and is not routed through PatchProxy; null or malformed
     * values are rejected only when a finishing method runs.
     */
    public SmartRoute setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The boolean is boxed as a Byte for the proxy argument array, so true is passed as 1 and
     * false as 0.
     */
    public SmartRoute putBoolean(String key, boolean value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "3d34958d50a1e5565468b4a6b3e29e12");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        // Intent.putExtra replaces any value already stored under the same key, so putBoolean("a",
        // true) then putInt("a", 3) leaves only the int 3.
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putBooleanArray(String key, boolean[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "c5f8b29dd156ca14e922abc51545b650");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    /**
     * The Bundle is stored as one nested extra under key, unlike putExtras, which spreads its
     * entries into the top level.
     */
    public SmartRoute putBundle(String key, Bundle value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "006908a74e3d97621fd94ff8bb22f9d9");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putByte(String key, byte value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, new Byte(value)}, this, changeQuickRedirect, false, "c29d1e221a7b967f9270ad455c804fd0");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putByteArray(String key, byte[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "a21cf93c54563a7be5426fcd3be5a3c0");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putChar(String key, char value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, new Character(value)}, this, changeQuickRedirect, false, "01780439138af842a88c6245aaae6faa");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putCharArray(String key, char[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "9a5cbc6f3dc34e83d9b564fa0740c97b");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putCharSequence(String key, CharSequence value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "d453409fca92bf6bf7e230d6dcd7293a");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        // The value goes through wrapperContextForParams for "jaldalix.plugin.union" before it is
        // stored.
        this.intent.putExtra(key, (CharSequence) ZeusTransformUtils.wrapperContextForParams(value, CharSequence.class, "jaldalix.plugin.union"));
        return this;
    }

    public SmartRoute putCharSequenceArray(String key, CharSequence[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "68df512d3549b127b526f4b98c2090d3");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "70092c4cb35024b24eb4c5c09f08fc5d");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        // Lists use Intent's dedicated ArrayList extra methods so the receiver can read them back
        // with the matching getter.
        this.intent.putCharSequenceArrayListExtra(key, value);
        return this;
    }

    public SmartRoute putDouble(String key, double value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, new Double(value)}, this, changeQuickRedirect, false, "f98c9dcf19931bd45feb3490ce093d39");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putDoubleArray(String key, double[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "5310c03924c4d530035b7fc19212e344");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putFloat(String key, float value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, "673789ee5c04647f72c6627e91b35677");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putFloatArray(String key, float[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "833ef6071e89989778cc27e11e8f8128");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putInt(String key, int value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, "b0a1794978d5b838cb55529cc59656ac");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putIntArray(String key, int[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "692bf3cea96b2f1b2144ef1f33662195");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    /**
     * Same pattern for Integer lists; the list object is handed to the Intent as given.
     */
    public SmartRoute putIntegerArrayList(String key, ArrayList<Integer> value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "aeb26b4e6dfd75dd8b37ed6e7c455641");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putIntegerArrayListExtra(key, value);
        return this;
    }

    public SmartRoute putLong(String key, long value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, "e59ac33d4ac515ee432b58997a24e7e6");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putLongArray(String key, long[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "8dd0c4292384f3b528b620798680be2a");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putParcelable(String key, Parcelable value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "e61ff0a8aea2acb80e3cd2c01aef095a");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        // Single Parcelable values are wrapped like CharSequence and Serializable values, while
        // array and list variants are stored directly.
        this.intent.putExtra(key, (Parcelable) ZeusTransformUtils.wrapperContextForParams(value, Parcelable.class, "jaldalix.plugin.union"));
        return this;
    }

    public SmartRoute putParcelableArray(String key, Parcelable[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "7ed6ddd4cba467dada00401f0b58103f");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "4ddcd2919fad1e0662e127a04c6daa7b");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putParcelableArrayListExtra(key, value);
        return this;
    }

    public SmartRoute putSerializable(String key, Serializable value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "d159f585834cff89697cf7c49970c0e9");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        // The value passes through the same plugin wrapper before being stored as a Serializable
        // extra.
        this.intent.putExtra(key, (Serializable) ZeusTransformUtils.wrapperContextForParams(value, Serializable.class, "jaldalix.plugin.union"));
        return this;
    }

    public SmartRoute putShort(String key, short value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, new Short(value)}, this, changeQuickRedirect, false, "c1f6243ecf785860a9af670bd3f36e3e");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putShortArray(String key, short[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "36d6809907963442d7da1bcfe085e300");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putString(String key, String value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "d2021e4eb143f75deb192fe0a1cb91f9");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putStringArray(String key, String[] value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "1de4af1affad360eee53c614df42df10");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putExtra(key, value);
        return this;
    }

    public SmartRoute putStringArrayList(String key, ArrayList<String> value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "fd3fbd87a8002d06148400fdaa5303ba");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        this.intent.putStringArrayListExtra(key, value);
        return this;
    }

    public SmartRoute putExtras(Bundle value) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, "1a1475f536b7553838a1b234eb07e856");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        // Every entry of value is copied into the top-level extras, and keys already present are
        // overwritten by the Bundle's entries.
        this.intent.putExtras(value);
        return this;
    }

    /**
     * The intent argument must be non-null, since getExtras is called on it directly; only its
     * extras are merged, not its flags, action or data.
     */
    public SmartRoute mergeIntentExtras(Intent intent) {
        PatchProxyResult resultRet = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "d79c303d1a0f49bfae0520f75e07bc9c");
        if (resultRet != null) {
            return (SmartRoute) resultRet.result;
        }
        if (intent.getExtras() != null) {
            // getExtras() hands out a copy, so the extras are merged through putExtras
            this.intent.putExtras(intent.getExtras());
        }
        return this;
    }

    /**
     * Intent.addFlags ORs the bits in, so addFlags(0x1) then addFlags(0x4) leaves 0x5, which
     * buildRequest forwards through getFlags.
     */
    public SmartRoute addFlags(int flags) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(flags)}, this, changeQuickRedirect, false, "14070eaa17a4a406e3edc5c6e5f6d3a2");
        if (proxy != null) {
            return (SmartRoute) proxy.result;
        }
        this.intent.addFlags(flags);
        return this;
    }

    /**
     * Plain setter, not routed through PatchProxy; the ids are passed to the builder only when a
     * finishing method runs.
     */
    public SmartRoute setAnim(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Plain setter that stores the Uri unchecked; passing null just keeps the default.
     */
    public SmartRoute setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    // Copies the query parameters of the url into the intent as string extras
    private void applyQueryParams(Intent intent, String url) {
        if (PatchProxy.proxy(new Object[]{intent, url}, this, changeQuickRedirect, false, "ea9c0be07b665685ec75d90ac726964f") != null) {
            return;
        }
        // A null or empty map from RouteUrlUtils.parseQueryParams, such as for a url without a
        // query, ends the method with the intent untouched.
        Map<String, String> paramsMap = RouteUrlUtils.parseQueryParams(url);
        if (paramsMap == null || paramsMap.size() == 0) {
            return;
        }
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            // Each entry goes through preCheckCast before use, and its key and value are cast the
            // same way below.
            Map.Entry<String, String> entry2 = (Map.Entry) ZeusTransformUtils.preCheckCast(entry, Map.Entry.class, "jaldalix.plugin.union");
            // Parameters are written with putExtra, so a query key that matches an existing extra
            // replaces it, and within the map each key appears once.
            intent.putExtra((String) ZeusTransformUtils.preCheckCast(entry2.getKey(), String.class, "jaldalix.plugin.union"), (String) ZeusTransformUtils.preCheckCast(entry2.getValue(), String.class, "jaldalix.plugin.union"));
        }
    }
}
