/*
 * Describes one navigation request: a URL, the Android Intent that carries it, two animation
 * values and an optional request code. Callers fill a RouteIntent.RouteBuilder with a URL, typed
 * extras, flags and an explicit Uri. build() then copies the URL's query parameters into the
 * Intent without replacing keys already set, stores the fields, parses the URL into scheme, host
 * and path, and sets the parsed Uri as the Intent's data. A later setUrl on the built object
 * reparses the URL and rewrites matching extras. Methods that start with PatchProxy.proxy skip
 * their own body when it returns non-null, and return the proxy's result instead where they have a
 * return value.
 */
package fennovio.optional.union;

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

public class RouteIntent {
    /**
     * Handed to each PatchProxy.proxy call on RouteIntent's methods, together with that method's
     * arguments and a fixed identifying string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The explicit Uri given through setUri or the builder; it is independent of parsedUri, which
     * is only ever derived from url.
     */
    private Uri uri;
    /**
     * url given to the builder
     */
    private String rawUrl = "";
    /**
     * do route jump intent
     */
    private Intent intent = null;
    /**
     * url maybe set by User
     */
    private String url = "";
    /**
     * url parsed
     */
    private Uri parsedUri = null;
    /**
     * scheme parsed from url, maybe not equals setted by user
     */
    private String scheme = "";
    /**
     * host parsed from url, maybe not equals setted by user
     */
    private String host = "";
    /**
     * path parsed from url, maybe not equals setted by user
     */
    private String path = "";

    /**
     * Sentinel meaning no request code was given; hasRequestCode compares against it, so
     * Integer.MIN_VALUE itself cannot serve as a real request code.
     */
    public static final int UNSET_CODE = Integer.MIN_VALUE;
    /**
     * Both animation values default to -1 and are changed only by build(), which copies the
     * builder's values.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;
    private int requestCode = UNSET_CODE;

    /**
     * Private, so instances come only from RouteBuilder.build(), which sets intent before anything
     * calls parseUrl or setUrl, both of which dereference it.
     */
    private RouteIntent() {
    }

    /**
     * Called only from build(). After it runs, url always equals rawUrl. Unlike setUrl, it neither
     * validates, parses nor copies query extras, and leaves parsing to the parseUrl call that
     * build() makes last.
     */
    private void setRawUrl(String rawUrl) {
        if (PatchProxy.proxy(new Object[]{rawUrl}, this, changeQuickRedirect, false, "eea2999ccceb277338c0ca9e564cbf46") != null) {
            return;
        }
        this.rawUrl = rawUrl;
        if (!this.url.equals(rawUrl)) {
            this.url = this.rawUrl;
        }
    }

    private void setAnim(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    /**
     * Stores the builder's own Intent object, so extras or flags the builder adds after build()
     * still show up in getIntent().
     */
    void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A null argument is ignored, an invalid one throws IllegalArgumentException, and an unchanged
     * one does nothing. Otherwise parseUrl refreshes scheme, host, path and the Intent's data, and
     * putQueryExtras runs with overwrite true, so query values replace same-named extras. For
     * example, if the new URL's query map yields id=3 and the Intent holds id=1 from putString, id
     * becomes 3. Extras from the previous URL's query that the new URL lacks stay in the Intent.
     */
    public void setUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "803dd05885de5a9147d1b7c58ef91291") != null) {
            return;
        }
        if (url == null) {
            return;
        }
        // reject setUrl if url is illegal
        if (!RouteUrlUtils.isValidUrl(url)) {
            throw new IllegalArgumentException("url is illegal!!!");
        }

        if (!url.equals(this.url)) {
            this.url = url;
            parseUrl();
            putQueryExtras(this.intent, this.url, true);
        }
    }

    /**
     * Only stores the value; it does not touch url, parsedUri or the Intent's data.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Turns url into parsedUri and the three component fields, and sets parsedUri as the Intent's
     * data, so intent must already be set. A null or empty url returns early and leaves the
     * previous values, which start as "" and a null parsedUri. Components that Uri reports as null
     * become "": for "mailto:a", an opaque Uri, scheme is "mailto" while host and path are both
     * "".
     */
    void parseUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b5ddf75a7975ffcbbd798e1674466b90") != null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        parsedUri = Uri.parse(url);
        intent.setData(parsedUri);
        scheme = parsedUri.getScheme();
        host = parsedUri.getHost();
        path = parsedUri.getPath();
        if (scheme == null) {
            scheme = "";
        }
        if (host == null) {
            host = "";
        }
        if (path == null) {
            path = "";
        }
    }

    /**
     * @param intent receives the query parameters of the url as extras
     * @param url    maybe rawUrl or updatedUrl
     */
    static void putQueryExtras(Intent intent, String url, boolean overwrite) {
        // Copies each entry of the map from RouteUrlUtils.getQueryParams into the Intent as a
        // String extra. A null intent or a null or empty map leaves the Intent unchanged. With
        // overwrite false, as build() passes, builder values win: putString("id","1") plus a query
        // giving id=2 keeps 1. With overwrite true, as setUrl passes, the query value 2 wins.
        if (PatchProxy.proxy(new Object[]{intent, url, Byte.valueOf(overwrite ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e6f4beabd392aa377bcd2c2735be4b46") != null) {
            return;
        }
        if (intent == null) {
            return;
        }
        Map<String, String> extras = RouteUrlUtils.getQueryParams(url);
        if (extras == null || extras.size() == 0) {
            return;
        }
        // add extras contained in url
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            // if overwrite, replace the value when the key exists
            if (overwrite) {
                intent.putExtra(entry.getKey(), entry.getValue());
            } else {
                // if not overwrite, only add params if not had.
                if (!intent.hasExtra(entry.getKey())) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public Uri getParsedUri() {
        return parsedUri;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * True once setRequestCode stores anything other than UNSET_CODE; a caller who sets UNSET_CODE
     * explicitly gets false.
     */
    public boolean hasRequestCode() {
        return requestCode != UNSET_CODE;
    }


    /**
     * Collects the URL, extras, flags, animations and explicit Uri before build(). Each put method
     * writes straight into one Intent that the builder owns, so a later put with the same key
     * replaces the earlier value. That same Intent object is handed to every RouteIntent this
     * builder builds.
     */
    public static class RouteBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Defaults to "", so build() without a URL leaves scheme, host and path as "" and
         * parsedUri null, because parseUrl returns early.
         */
        private String url = "";
        private Intent intent = new Intent();
        private int enterAnim = -1;
        private int exitAnim = -1;
        private Uri uri;

        public RouteBuilder() {
        }

        public RouteBuilder(String url) {
            this.url = url;
        }

        /**
         * Each call creates a new RouteIntent but reuses this builder's Intent, so two builds
         * share one Intent, and the query extras are put into it again with existing keys kept.
         */
        public RouteIntent build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4a0214133dffb8bface67db36146e1d9");
            if (proxy != null) {
                return (RouteIntent) proxy.result;
            }
            RouteIntent routeIntent = new RouteIntent();
            // Query extras are added with overwrite false, so a value put through the builder
            // under the same key outlives the URL's query value.
            RouteLog.log("Build RouteIntent url: " + this.url);
            // 1. put query extras
            RouteIntent.putQueryExtras(this.intent, this.url, false);
            // 2. set variables
            routeIntent.setRawUrl(this.url);
            routeIntent.setIntent(this.intent);
            routeIntent.setAnim(this.enterAnim, this.exitAnim);
            // parseUrl must follow setIntent, because it calls intent.setData, and setRawUrl,
            // because it reads url; run earlier, it would dereference a null intent or see an
            // empty url and return.
            routeIntent.setUri(uri);
            // 3. parse url, should be executed last
            routeIntent.parseUrl();
            return routeIntent;
        }

        /**
         * Unlike RouteIntent.setUrl, this neither rejects null nor checks validity, and build()
         * does not call isValidUrl either.
         */
        public RouteBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Each put method follows one pattern: after the PatchProxy check it stores the value in
         * the builder's Intent under key and returns this for chaining, replacing any extra
         * already under that key.
         */
        public RouteBuilder putBoolean(String key, boolean value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Byte.valueOf(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5046b7ab2540d54d10b8594b70ebb2bc");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }


        public RouteBuilder putBooleanArray(String key, boolean[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "f835a8e780cb05dc9f9fc936c3ad2eea");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putBundle(String key, Bundle value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "52d3ca51075a8e030ddfbddb556bf13e");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putByte(String key, byte value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Byte.valueOf(value)}, this, changeQuickRedirect, false, "6ef71ef298671d776d6c6cd2d51c268f");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putByteArray(String key, byte[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "0b88a373b5af7e7743806dfb634a96ec");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putChar(String key, char value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Character.valueOf(value)}, this, changeQuickRedirect, false, "3aa615c3520879cf4202cfa6a2ee5899");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putCharArray(String key, char[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "99048080185c6d0d100074a4620d6a57");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putCharSequence(String key, CharSequence value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "9e42ab06a84973275e2b970864223279");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            // The single CharSequence, Parcelable and Serializable values pass through
            // ZeusTransformUtils.wrapperContextForParams with "jaldalix.plugin.union" before they are
            // stored. Their array and list variants store the value as given.
            value = (CharSequence) ZeusTransformUtils.wrapperContextForParams(value, CharSequence.class, "jaldalix.plugin.union");
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putCharSequenceArray(String key, CharSequence[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "2a6546160c765a3de670b88b596157b0");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putCharSequenceList(String key, ArrayList<CharSequence> value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "0ac825647c3a62e2d2efa341fa12a504");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putDouble(String key, double value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Double.valueOf(value)}, this, changeQuickRedirect, false, "d252bd75b48f866407c4d36144d4ca1d");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putDoubleArray(String key, double[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "4c3d8785ec6b0493d18e72931e0c3ae5");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putFloat(String key, float value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Float.valueOf(value)}, this, changeQuickRedirect, false, "0cadf4cbc86cb08d8acb79c1a85976a8");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putFloatArray(String key, float[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "554c0b7054ea663fafe217e64f653b29");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putInt(String key, int value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Integer.valueOf(value)}, this, changeQuickRedirect, false, "a20ba27812f09c9223079595f4e7ca76");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putIntArray(String key, int[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "49a414306e7074fbb6d835f34ffc5f74");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putIntegerList(String key, ArrayList<Integer> value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "f4ddb211febb4f60ae9149d5ec20ba51");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putLong(String key, long value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Long.valueOf(value)}, this, changeQuickRedirect, false, "b61b006399cb0e9ce9caf6c6483e9615");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putLongArray(String key, long[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "70a8dd6daa5564d068a174482d1da074");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putParcelable(String key, Parcelable value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "b8520f74ceb894f7a165000dc99cb898");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            value = (Parcelable) ZeusTransformUtils.wrapperContextForParams(value, Parcelable.class, "jaldalix.plugin.union");
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putParcelableArray(String key, Parcelable[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "d7071f031f9d8f0d4d73a52de8374a7b");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putParcelableList(String key, ArrayList<Parcelable> value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "3f7a54888d9870d812c147fceaeddbe8");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putSerializable(String key, Serializable value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "bc8955701478f532b6557436e451edb4");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            value = (Serializable) ZeusTransformUtils.wrapperContextForParams(value, Serializable.class, "jaldalix.plugin.union");
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putShort(String key, short value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Short.valueOf(value)}, this, changeQuickRedirect, false, "b103acff93afe27f25133696f42a1fe4");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putShortArray(String key, short[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "c0b9728d1652c754134d1db427ae3487");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        /**
         * Values stored here also decide which query parameters build() skips, since build() adds
         * a query value only when no extra with that key exists.
         */
        public RouteBuilder putString(String key, String value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "074a6c4064130f04a1fea18974350a20");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;

        }

        public RouteBuilder putStringArray(String key, String[] value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "c94d57567e97a9cfe48614b46d0ae00e");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putStringList(String key, ArrayList<String> value) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "5d4672337d61eea2e9ed9c92c72bff5d");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtra(key, value);
            return this;
        }

        /**
         * Copies every extra of the bundle into the builder's Intent through Intent.putExtras,
         * replacing extras that have the same keys.
         */
        public RouteBuilder putExtras(Bundle bundle) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "3cabab07dddca84d056c280b9c91771d");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtras(bundle);
            return this;
        }

        /**
         * Copies only the other Intent's extras; its action, data and flags are not taken.
         */
        public RouteBuilder putIntentExtras(Intent intent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "97f5ac2b8dfd870fe29008aa79cdd930");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.putExtras(intent);
            return this;
        }

        /**
         * Flags are ORed into the Intent's existing flags, so repeated calls accumulate and none
         * can be cleared here.
         */
        public RouteBuilder addFlags(int flag) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(flag)}, this, changeQuickRedirect, false, "3b9019e3cdefb2bdd004bd0c9e2e0f75");
            if (proxy != null) {
                return (RouteBuilder) proxy.result;
            }
            this.intent.addFlags(flag);
            return this;
        }

        /**
         * Stores the pair; build() copies it into the RouteIntent's enterAnim and exitAnim.
         */
        public RouteBuilder setAnim(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        /**
         * Kept apart from the URL: build() passes it to RouteIntent.setUri, and it is never parsed
         * or set as the Intent's data.
         */
        public RouteBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }
    }
}
