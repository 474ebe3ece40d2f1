/*
 * Turns a raw JSON reply into a typed object for an ICJPayNetWorkCallback. onResponse chooses what
 * to parse, finds the target class by reflection on the network callback and calls onParseStart.
 * It then parses on workerHandler and delivers onParseEnd and onSuccess on handler. An error_code
 * reply, a transport failure or an exception raised before posting becomes onFailure with code
 * "-99" and a fixed message.
 */
package com.android.ttcjpaysdk.base.network;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.ParameterizedType;

import org.json.JSONObject;

public final class CJPayNetworkManagerJsonCallback implements com.android.ttcjpaysdk.base.network.ICJPayCallback
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used without a null check on every path. Its class's first interface must be parameterized,
     * with a Class as the first type argument, or the lookup in onResponse throws.
     */
    final ICJPayNetWorkCallback networkCallback;
    /**
     * Optional, since each use is null-checked.
     */
    final ICJPayParserCallback payParserCallback;

    CJPayNetworkManagerJsonCallback(final ICJPayNetWorkCallback networkCallback, final ICJPayParserCallback payParserCallback) {
        this.networkCallback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(networkCallback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        this.payParserCallback = (ICJPayParserCallback) ZeusTransformUtils.wrapperContextForParams(payParserCallback, ICJPayParserCallback.class, "jaldalix.plugin.union");
    }

    @Override
    public void onResponse(final JSONObject jsonObj) {
        if (PatchProxy.proxy(new Object[] { jsonObj }, this, changeQuickRedirect, false, "a5bc4f3bd1c8b676e0be4364106d287f") != null) {
            return;
        }
        try {
            // The mere presence of error_code decides failure, whatever its value, and nothing is
            // parsed then.
            if (jsonObj.has("error_code")) {
                this.networkCallback.onFailure("-99", "Network error, please try again");
            }
            else {
                final JSONObject value = jsonObj.optJSONObject("response");
                // With no response object the whole reply is parsed, so a top-level body such as
                // {"id":1} is read as the target type. With one, only its contents are parsed.
                if (value == null) {
                    // Target type is the generic argument of the network callback's first interface
                    final Class clazz = (Class) ZeusTransformUtils.preCheckCast(((ParameterizedType) ZeusTransformUtils.preCheckCast((ParameterizedType) ZeusTransformUtils.preCheckCast(this.networkCallback.getClass().getGenericInterfaces()[0], ParameterizedType.class, "jaldalix.plugin.union"), ParameterizedType.class, "jaldalix.plugin.union")).getActualTypeArguments()[0], Class.class, "jaldalix.plugin.union");
                    // onParseStart runs on the thread that called onResponse, before parsing is
                    // queued. onParseEnd comes later from handler, after fromJson returns.
                    if (this.payParserCallback != null) {
                        this.payParserCallback.onParseStart();
                    }
                    CJPayNetworkManager.workerHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "297a666f8b1eb1681da912fb0241b837") != null) {
                                return;
                            }
                            // Parsing happens on workerHandler, and the result is captured for the
                            // handler task.
                            final Object t = CJPayJsonParser.fromJson(jsonObj, clazz);
                            CJPayNetworkManager.handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "419d7e03f6fd02dadb42c81bbcefff63") != null) {
                                        return;
                                    }
                                    if (CJPayNetworkManagerJsonCallback.this.payParserCallback != null) {
                                        CJPayNetworkManagerJsonCallback.this.payParserCallback.onParseEnd();
                                    }
                                    // onSuccess follows onParseEnd in the same handler task, so a
                                    // parser listener sees parsing finish before the data arrives.
                                    CJPayNetworkManagerJsonCallback.this.networkCallback.onSuccess(t);
                                }
                            });
                        }
                    });
                }
                else {
                    // Same lookup as the other branch: a class implementing
                    // ICJPayNetWorkCallback<Foo> yields Foo.class. A class with no interfaces, or
                    // a non-parameterized first interface, throws here, and the catch below turns
                    // that into onFailure.
                    final Class clazz2 = (Class) ZeusTransformUtils.preCheckCast(((ParameterizedType) ZeusTransformUtils.preCheckCast((ParameterizedType) ZeusTransformUtils.preCheckCast(this.networkCallback.getClass().getGenericInterfaces()[0], ParameterizedType.class, "jaldalix.plugin.union"), ParameterizedType.class, "jaldalix.plugin.union")).getActualTypeArguments()[0], Class.class, "jaldalix.plugin.union");
                    if (this.payParserCallback != null) {
                        this.payParserCallback.onParseStart();
                    }
                    CJPayNetworkManager.workerHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c4d1d7326be7b86fc3f4e5a05910c480") != null) {
                                return;
                            }
                            // Only the response object is parsed, not its envelope.
                            final Object t = CJPayJsonParser.fromJson(value, clazz2);
                            CJPayNetworkManager.handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bf02d870dc64a01f73f64511c8bdbc9e") != null) {
                                        return;
                                    }
                                    if (CJPayNetworkManagerJsonCallback.this.payParserCallback != null) {
                                        CJPayNetworkManagerJsonCallback.this.payParserCallback.onParseEnd();
                                    }
                                    CJPayNetworkManagerJsonCallback.this.networkCallback.onSuccess(t);
                                }
                            });
                        }
                    });
                }
            }
        }
        catch (Exception ex) {
            // This catch covers only work done on the calling thread, such as the reflective
            // lookup or a null jsonObj. Exceptions inside the posted tasks do not reach it.
            ex.printStackTrace();
            this.networkCallback.onFailure("-99", "Network error, please try again");
        }
    }
    
    @Override
    public void onFailure(final JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[] { jsonObject }, this, changeQuickRedirect, false, "fdbedd1c785bf370390f817d2c497c80") != null) {
            return;
        }
        // The JSON detail of a transport failure is not inspected, and the same "-99" code and
        // message are sent as for an error_code reply.
        this.networkCallback.onFailure("-99", "Network error, please try again");
    }
}
