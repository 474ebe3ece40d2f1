/*
 * Wraps a base image-request builder in a typed, chainable API for the "jaldalix.plugin.union"
 * plugin. Every public method first passes its arguments and a key string to the static PatchProxy
 * hook, and returns the hook's result if there is one; otherwise it runs its own body. Base-typed
 * overrides such as loadBitmapBase forward to typed methods such as loadBitmap. Those typed
 * methods call the superclass version and cast its result back through preCheckCast, so an
 * override never calls itself. Option setters replace the requestOptions field and return this,
 * while asFile builds a separate builder seeded from this one.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.File;
import java.net.URL;

/**
 * Typed request builder. Every option setter copies the current options into a
 * {@link GlideRequestOptions} (unless they already are one) before changing them.
 *
 * @param <TranscodeType> The type of resource this builder will attempt to decode and
 *                        transcode the data into.
 */
public class RequestBuilder<TranscodeType> extends BaseRequestBuilder implements Cloneable {
    // Hot-fix hook; when a patch handles a call, its result is returned instead.
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Used by asFile with File.class and the current builder. This constructor adds nothing of its
     * own, so whatever state is carried over from other is decided by the superclass constructor.
     */
    RequestBuilder(Class transcodeClass, BaseRequestBuilder other) {
        super(transcodeClass, other);
    }

    /**
     * The caller's context is wrapped for "jaldalix.plugin.union" before the base constructor runs,
     * so the base class receives the wrapped context and not the original one.
     */
    RequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        // The cast back to Context relies on wrapperContextForParams returning an object of the
        // class it is given. The Glide instance and the request manager are passed on untouched.
        super(glide, requestManager, transcodeClass,
                (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    /**
     * Base-typed entry point that forwards to loadBitmap. loadBitmap calls super.loadBitmapBase,
     * so control reaches the superclass once instead of looping back into this override. This
     * method, loadBitmapTyped and loadBitmap all pass the same key string to the hook.
     */
    @Override
    public BaseRequestBuilder loadBitmapBase(Bitmap bitmap) {
        // The arguments go to the hook as an Object array in parameter order. A non-null
        // PatchProxyResult means a patch took the call: its result is returned as is and the local
        // body below is skipped. A null result means the method falls through to its own code.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, redirectTarget, false,
                "18791454a89f2475da747ef869a885bb");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return loadBitmap(bitmap);
    }

    /**
     * Same forwarding shape as loadBitmapBase: loadDrawable reaches super.loadDrawableBase, and
     * the key string is shared with loadDrawableTyped and loadDrawable.
     */
    @Override
    public BaseRequestBuilder loadDrawableBase(Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, this, redirectTarget, false,
                "e3fe483e8911f9b47f307b114a9dda0b");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return loadDrawable(drawable);
    }

    /**
     * Forwards to loadUri, which calls super.loadUriBase. Nothing in this chain inspects the uri,
     * so a null is passed along unchanged.
     */
    @Override
    public BaseRequestBuilder loadUriBase(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, redirectTarget, false,
                "4d60c3f430108d7407ee623152eeec7c");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return loadUri(uri);
    }

    /**
     * The target is wrapped for the plugin before it goes to intoTypedBase, which wraps it once
     * more on its way to super.intoBase. The hook runs first, so it sees the target exactly as the
     * caller gave it.
     */
    @Override
    public BaseRequestBuilder intoBase(Target target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target}, this, redirectTarget, false,
                "22667ced17fbdc57b5318f02da938968");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return intoTypedBase((Target) ZeusTransformUtils.wrapperContextForParams(target, Target.class, "jaldalix.plugin.union"));
    }

    /**
     * Forwards to loadFile, which calls super.loadFileBase. The File is not checked here for null
     * or for existence.
     */
    @Override
    public BaseRequestBuilder loadFileBase(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, redirectTarget, false,
                "5374c37c9b6b1601db7ebfa806594562");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return loadFile(file);
    }

    /**
     * The resource id stays an Integer through loadResourceId and super.loadResourceIdBase. This
     * class therefore never unboxes it, and a null id is handed on as is instead of failing here.
     */
    @Override
    public BaseRequestBuilder loadResourceIdBase(Integer resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceId}, this, redirectTarget, false,
                "f78c6c74f54879113abbc064f82d1ba0");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return loadResourceId(resourceId);
    }

    /**
     * Forwards a model of any type to loadObject and from there to super.loadObjectBase. No
     * dispatch on the model's type is done in this class.
     */
    @Override
    public BaseRequestBuilder loadObjectBase(Object model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, redirectTarget, false,
                "957389331faae72346ab7e8e7ddd2724");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return loadObject(model);
    }

    /**
     * Forwards to loadString and then super.loadStringBase. A null string reaches the superclass
     * unchanged.
     */
    @Override
    public BaseRequestBuilder loadStringBase(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, this, redirectTarget, false,
                "3da50dd31c2b5c843534f341a4e37d48");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return loadString(string);
    }

    /**
     * Deprecated like loadUrl, to which it forwards. It shares its key string with loadUrlTyped
     * and loadUrl.
     */
    @Override
    @Deprecated
    public BaseRequestBuilder loadUrlBase(URL url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, redirectTarget, false,
                "277217f9354332c5c095ab8795703fa9");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return loadUrl(url);
    }

    /**
     * The byte array becomes a single element of the hook's Object array, because a byte[] is not
     * an Object[] and is not spread out. It then goes unchanged to loadBytes and
     * super.loadBytesBase.
     */
    @Override
    public BaseRequestBuilder loadBytesBase(byte[] model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, redirectTarget, false,
                "07d3946cc7c3aad48e670e1df69716d7");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return loadBytes(model);
    }

    /**
     * Gets its copy through copy(), which calls super.duplicate; calling duplicate() there would
     * come straight back here. duplicate, clone and copy share one hook key.
     */
    @Override
    public BaseRequestBuilder duplicate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "bc726aff12c343d6b16b55bea349b986");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return copy();
    }

    /**
     * Object.clone is never called, so its checked exception plays no part. The returned object is
     * the builder that copy() obtains from super.duplicate, returned here as Object.
     */
    @Override
    public Object clone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "bc726aff12c343d6b16b55bea349b986");
        if (result != null) {
            return (Object) result.result;
        }
        return copy();
    }

    /**
     * The float is boxed as a Float for the hook. The value then goes to thumbnail and
     * super.thumbnailBase with no range check, so zero, negative values and values above one all
     * pass through here.
     */
    @Override
    public BaseRequestBuilder thumbnailBase(float sizeMultiplier) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(sizeMultiplier)}, this, redirectTarget, false,
                "7544b23a0915b7b53eacaca10a00a7d7");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return thumbnail(sizeMultiplier);
    }

    /**
     * Forwards to thumbnailRequest, which calls super.thumbnailRequestTyped. Passing the raw
     * BaseRequestBuilder into the generic parameter is an unchecked conversion that the compiler
     * allows.
     */
    @Override
    public BaseRequestBuilder thumbnailRequestTyped(BaseRequestBuilder thumbnailRequest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{thumbnailRequest}, this, redirectTarget, false,
                "aeb5ed6f90cb5cf7858c212d478bef04");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return thumbnailRequest(thumbnailRequest);
    }

    /**
     * Forwards to errorRequest and from there to super.errorRequestBase. The error builder is not
     * copied or inspected here.
     */
    @Override
    public BaseRequestBuilder errorRequestBase(BaseRequestBuilder errorBuilder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{errorBuilder}, this, redirectTarget, false,
                "432c3b48a3f2d0fa3a96da142c88fa25");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return errorRequest(errorBuilder);
    }

    /**
     * The array is passed straight into the varargs parameter of errorRequests, so it is not
     * wrapped in a second array. A null array arrives there as null.
     */
    @Override
    public BaseRequestBuilder errorRequestsBase(BaseRequestBuilder[] errors) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{errors}, this, redirectTarget, false,
                "37d0b9e6b2faaf9536458f811ee26b9b");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return errorRequests(errors);
    }

    @SafeVarargs
    public final RequestBuilder<TranscodeType> errorRequests(BaseRequestBuilder<TranscodeType>... errors) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{errors}, this, redirectTarget, false,
                "37d0b9e6b2faaf9536458f811ee26b9b");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.errorRequestsBase(errors), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Typed form reached from thumbnailBase. It calls super.thumbnailBase rather than
     * this.thumbnailBase, which would send control back here without end. preCheckCast then checks
     * the returned builder against RequestBuilder before the unchecked cast.
     */
    public RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(sizeMultiplier)}, this, redirectTarget, false,
                "7544b23a0915b7b53eacaca10a00a7d7");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.thumbnailBase(sizeMultiplier), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Calls super.thumbnailRequestTyped so that the override above is bypassed. The result is
     * whatever builder the superclass returns, cast back to RequestBuilder.
     */
    public RequestBuilder<TranscodeType> thumbnailRequest(BaseRequestBuilder<TranscodeType> thumbnailRequest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{thumbnailRequest}, this, redirectTarget, false,
                "aeb5ed6f90cb5cf7858c212d478bef04");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.thumbnailRequestTyped(thumbnailRequest), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Calls super.errorRequestBase to skip the override that forwards here. The generic parameter
     * ties the error builder to the same TranscodeType, but only for callers checked at compile
     * time.
     */
    public RequestBuilder<TranscodeType> errorRequest(BaseRequestBuilder<TranscodeType> errorBuilder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{errorBuilder}, this, redirectTarget, false,
                "432c3b48a3f2d0fa3a96da142c88fa25");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.errorRequestBase(errorBuilder), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Forwards the raw TransitionOptions to transition as an unchecked conversion. The bound ?
     * super TranscodeType is therefore not enforced on this path.
     */
    @Override
    public BaseRequestBuilder transitionBase(TransitionOptions transitionOptions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transitionOptions}, this, redirectTarget, false,
                "babf3e52e5372ff4c3d3cdc543c91c47");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return transition(transitionOptions);
    }

    /**
     * The bound lets a transition written for a supertype of TranscodeType be used. The local path
     * calls super.transitionBase to avoid the override above.
     */
    public RequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transitionOptions}, this, redirectTarget, false,
                "babf3e52e5372ff4c3d3cdc543c91c47");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.transitionBase(transitionOptions), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Wraps the target for the plugin itself before calling super.intoBase. Callers that reach
     * this method directly thus get the same wrap as those coming through intoBase, and a target
     * arriving from intoBase is wrapped a second time.
     */
    public RequestBuilder<TranscodeType> intoTypedBase(Target<TranscodeType> target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target}, this, redirectTarget, false,
                "22667ced17fbdc57b5318f02da938968");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.intoBase((Target) ZeusTransformUtils.wrapperContextForParams(target,
                Target.class, "jaldalix.plugin.union")), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Forwards to applyOptions, which calls super.apply. Both methods pass the same key string to
     * the hook.
     */
    @Override
    public BaseRequestBuilder apply(BaseRequestOptions options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, redirectTarget, false,
                "c6fab90fc6d8302ccbe1b896494a89ac");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return applyOptions(options);
    }

    /**
     * Typed form that asFile uses to attach fileOptions. It reaches super.apply and casts the
     * result to RequestBuilder; any merging of the given options with existing ones happens in the
     * superclass.
     */
    public RequestBuilder<TranscodeType> applyOptions(BaseRequestOptions options) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options}, this, redirectTarget, false,
                "c6fab90fc6d8302ccbe1b896494a89ac");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.apply(options), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Forwards to asFile, so the result is a new builder with File as its transcode type, not this
     * one.
     */
    @Override
    public BaseRequestBuilder asFileBase() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "83fd89c1f295efbce190045e0694a095");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return asFile();
    }

    /**
     * Object-returning variant of loadBitmap. The returned value is the same RequestBuilder, typed
     * as Object, so callers must cast it to keep chaining.
     */
    @Override
    public Object loadBitmapTyped(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, redirectTarget, false,
                "18791454a89f2475da747ef869a885bb");
        if (result != null) {
            return (Object) result.result;
        }
        return loadBitmap(bitmap);
    }

    /**
     * Returns the builder from loadDrawable typed as Object, and uses the same hook key as
     * loadDrawable.
     */
    @Override
    public Object loadDrawableTyped(Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, this, redirectTarget, false,
                "e3fe483e8911f9b47f307b114a9dda0b");
        if (result != null) {
            return (Object) result.result;
        }
        return loadDrawable(drawable);
    }

    /**
     * Object-typed result of loadUri. A patch result is returned without any cast check.
     */
    @Override
    public Object loadUriTyped(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, redirectTarget, false,
                "4d60c3f430108d7407ee623152eeec7c");
        if (result != null) {
            return (Object) result.result;
        }
        return loadUri(uri);
    }

    /**
     * Object-typed result of loadFile; the File goes on through super.loadFileBase.
     */
    @Override
    public Object loadFileTyped(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, redirectTarget, false,
                "5374c37c9b6b1601db7ebfa806594562");
        if (result != null) {
            return (Object) result.result;
        }
        return loadFile(file);
    }

    /**
     * The Integer id is forwarded without unboxing, so this method does not reject a null id.
     */
    @Override
    public Object loadResourceIdTyped(Integer resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceId}, this, redirectTarget, false,
                "f78c6c74f54879113abbc064f82d1ba0");
        if (result != null) {
            return (Object) result.result;
        }
        return loadResourceId(resourceId);
    }

    /**
     * Object-typed result of loadObject; the model, whatever its type, is forwarded unchanged.
     */
    @Override
    public Object loadObjectTyped(Object model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, redirectTarget, false,
                "957389331faae72346ab7e8e7ddd2724");
        if (result != null) {
            return (Object) result.result;
        }
        return loadObject(model);
    }

    /**
     * Object-typed result of loadString, reached through super.loadStringBase.
     */
    @Override
    public Object loadStringTyped(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, this, redirectTarget, false,
                "3da50dd31c2b5c843534f341a4e37d48");
        if (result != null) {
            return (Object) result.result;
        }
        return loadString(string);
    }

    /**
     * Deprecated Object-typed variant of loadUrl. It shares its key string with loadUrlBase and
     * loadUrl.
     */
    @Override
    @Deprecated
    public Object loadUrlTyped(URL url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, redirectTarget, false,
                "277217f9354332c5c095ab8795703fa9");
        if (result != null) {
            return (Object) result.result;
        }
        return loadUrl(url);
    }

    /**
     * The byte array is one element of the hook's array and is forwarded to loadBytes without
     * being copied in this method.
     */
    @Override
    public Object loadBytesTyped(byte[] model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, redirectTarget, false,
                "07d3946cc7c3aad48e670e1df69716d7");
        if (result != null) {
            return (Object) result.result;
        }
        return loadBytes(model);
    }

    /**
     * Calls super.loadObjectBase so that the override above, which forwards here, is not entered
     * again. preCheckCast checks the returned builder against RequestBuilder for the plugin.
     * Whether that builder is this object or a new one is decided by the superclass.
     */
    public RequestBuilder<TranscodeType> loadObject(Object model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, redirectTarget, false,
                "957389331faae72346ab7e8e7ddd2724");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.loadObjectBase(model), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Final step of the bitmap chain: loadBitmapBase and loadBitmapTyped both end here, and this
     * method calls the superclass version directly.
     */
    public RequestBuilder<TranscodeType> loadBitmap(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, redirectTarget, false,
                "18791454a89f2475da747ef869a885bb");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.loadBitmapBase(bitmap), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * End of the drawable chain. It calls super.loadDrawableBase and casts the result after the
     * plugin check.
     */
    public RequestBuilder<TranscodeType> loadDrawable(Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, this, redirectTarget, false,
                "e3fe483e8911f9b47f307b114a9dda0b");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.loadDrawableBase(drawable), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * End of the string chain; super.loadStringBase receives the string exactly as the caller
     * passed it.
     */
    public RequestBuilder<TranscodeType> loadString(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, this, redirectTarget, false,
                "3da50dd31c2b5c843534f341a4e37d48");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.loadStringBase(string), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * End of the uri chain. It calls super.loadUriBase directly to skip the forwarding override.
     */
    public RequestBuilder<TranscodeType> loadUri(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, this, redirectTarget, false,
                "4d60c3f430108d7407ee623152eeec7c");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.loadUriBase(uri), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * End of the file chain; super.loadFileBase gets the File unchanged.
     */
    public RequestBuilder<TranscodeType> loadFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, redirectTarget, false,
                "5374c37c9b6b1601db7ebfa806594562");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.loadFileBase(file), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * End of the resource id chain; the Integer is still boxed when it reaches
     * super.loadResourceIdBase.
     */
    public RequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceId}, this, redirectTarget, false,
                "f78c6c74f54879113abbc064f82d1ba0");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.loadResourceIdBase(resourceId), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Deprecated end of the chain for URL models, calling super.loadUrlBase.
     */
    @Deprecated
    public RequestBuilder<TranscodeType> loadUrl(URL url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, redirectTarget, false,
                "277217f9354332c5c095ab8795703fa9");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.loadUrlBase(url), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * End of the byte array chain. super.loadBytesBase receives the same array reference the
     * caller passed, and no copy is made here.
     */
    public RequestBuilder<TranscodeType> loadBytes(byte[] model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, redirectTarget, false,
                "07d3946cc7c3aad48e670e1df69716d7");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.loadBytesBase(model), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * The real copy path for duplicate and clone. super.duplicate makes the copy, and preCheckCast
     * confirms it is a RequestBuilder before the unchecked cast.
     */
    public RequestBuilder<TranscodeType> copy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "bc726aff12c343d6b16b55bea349b986");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.duplicate(), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Wraps the target before intoTyped, which wraps it again and then calls super.into. This into
     * chain uses its own key string, different from the one used by the intoBase chain.
     */
    @Override
    public BaseRequestBuilder into(Target target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target}, this, redirectTarget, false,
                "620086ee8cff528158a6c176efd966d4");
        if (result != null) {
            return (BaseRequestBuilder) result.result;
        }
        return intoTyped((Target) ZeusTransformUtils.wrapperContextForParams(target, Target.class, "jaldalix.plugin.union"));
    }

    /**
     * Calls super.into with the wrapped target and casts the returned builder. A target that
     * reaches here from into has been wrapped twice.
     */
    public RequestBuilder<TranscodeType> intoTyped(Target<TranscodeType> target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target}, this, redirectTarget, false,
                "620086ee8cff528158a6c176efd966d4");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        return (RequestBuilder) ZeusTransformUtils.preCheckCast(super.into((Target) ZeusTransformUtils.wrapperContextForParams(target,
                Target.class, "jaldalix.plugin.union")), RequestBuilder.class, "jaldalix.plugin.union");
    }

    /**
     * Pattern shared by every option setter below. Example: if getOptions() is not a
     * GlideRequestOptions, sizeMultiplier(0.5f) creates a new GlideRequestOptions, seeds it with
     * withBaseOptions(requestOptions), sets 0.5f and stores the result in requestOptions. If
     * getOptions() then returns that stored object, a following skipMemoryCache(true) takes the
     * first branch and updates it instead of wrapping again.
     */
    public RequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(sizeMultiplier)}, this, redirectTarget, false,
                "e8f788af96dd0e976dc9525e188c7621");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        // The branch is chosen from getOptions(), while the fallback seeds from the requestOptions
        // field itself. Both branches end by assigning requestOptions.
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            // The setter's return value is what gets stored. This works whether
            // GlideRequestOptions changes itself and returns itself or returns a new object.
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).sizeMultiplier(sizeMultiplier);
        } else {
            // Each call that lands here creates a new GlideRequestOptions, so options of another
            // type are converted rather than changed in place.
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).sizeMultiplier(sizeMultiplier);
        }
        // Returns this for chaining. Unlike the load methods, no superclass method is called and
        // no cast check is made on the result.
        return this;
    }

    /**
     * The boolean is boxed as a Byte holding 1 or 0 before it goes to the hook, so a patch
     * receives a Byte, not a Boolean. The local path uses the plain boolean.
     */
    public RequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(skip ? (byte) 1 : (byte) 0)}, this, redirectTarget, false,
                "512b1ea89aa03cd3a10abcc3f8c94fee");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).skipMemoryCache(skip);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).skipMemoryCache(skip);
        }
        return this;
    }

    /**
     * The flag gets the same Byte boxing for the hook, and either branch passes it unchanged to
     * GlideRequestOptions.onlyRetrieveFromCache.
     */
    public RequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(onlyRetrieveFromCache ? (byte) 1 : (byte) 0)}, this, redirectTarget, false,
                "505a001b87533b61dc1ddb9be5d10d36");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).onlyRetrieveFromCache(onlyRetrieveFromCache);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).onlyRetrieveFromCache(onlyRetrieveFromCache);
        }
        return this;
    }

    /**
     * The flag is boxed as Byte 1 or 0 for the hook. Passing false still stores a fresh result in
     * requestOptions.
     */
    public RequestBuilder<TranscodeType> dontTransform(boolean dontTransform) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(dontTransform ? (byte) 1 : (byte) 0)}, this, redirectTarget, false,
                "ef3f776fd135c0cadc8304aadc59b069");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).dontTransform(dontTransform);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).dontTransform(dontTransform);
        }
        return this;
    }

    /**
     * The signature is passed on to GlideRequestOptions without any check made here.
     */
    public RequestBuilder<TranscodeType> signature(Key signature) {
        // The Key goes to the hook unwrapped, and then to whichever branch getOptions() selects.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signature}, this, redirectTarget, false,
                "edf9e954ba4fa8aaf48b5e1ebb5612ac");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).signature(signature);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).signature(signature);
        }
        return this;
    }

    /**
     * The Priority is passed through as given; this method does not reject a null priority.
     */
    public RequestBuilder<TranscodeType> priority(Priority priority) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{priority}, this, redirectTarget, false,
                "d712306dc7301b12d2aeef7a13910e6a");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).priority(priority);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).priority(priority);
        }
        return this;
    }

    /**
     * Drawable placeholder. The int overload below is a separate method with its own key string,
     * so the hook receives different keys for the two.
     */
    public RequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, this, redirectTarget, false,
                "4bdc8a7ee01b7af80bd1513cc559975a");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).placeholder(drawable);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).placeholder(drawable);
        }
        return this;
    }

    /**
     * Java overload resolution on the primitive argument picks the int form of
     * GlideRequestOptions.placeholder, not the Drawable form.
     */
    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        // The int is boxed as an Integer for the hook. No range check is made here, so any value,
        // negative ones included, is handed to GlideRequestOptions unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, redirectTarget, false,
                "790e76b98c2d88c35ac0b0d5916b9edc");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).placeholder(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    /**
     * Drawable error image. As with placeholder, the Drawable and int overloads are separate
     * methods with separate key strings.
     */
    public RequestBuilder<TranscodeType> error(Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, this, redirectTarget, false,
                "b6897fb4c19c123d042982c040028321");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).error(drawable);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).error(drawable);
        }
        return this;
    }

    /**
     * The resource id is boxed as an Integer for the hook and handed to
     * GlideRequestOptions.error(int) with no range check here.
     */
    public RequestBuilder<TranscodeType> error(int resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, redirectTarget, false,
                "2f686f319e5612c343a288505cb2c763");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).error(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).error(resourceId);
        }
        return this;
    }

    /**
     * Drawable fallback, stored through the same wrap-or-update step as the other setters.
     */
    public RequestBuilder<TranscodeType> fallback(Drawable drawable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{drawable}, this, redirectTarget, false,
                "e3de2e1d00655b7cbce62c66207c2b9a");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).fallback(drawable);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).fallback(drawable);
        }
        return this;
    }

    /**
     * Int fallback resource id, boxed as an Integer for the hook and otherwise passed on
     * unchanged.
     */
    public RequestBuilder<TranscodeType> fallback(int resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, redirectTarget, false,
                "7d2d543dfd7b70b81b97e4bf6a807b8e");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).fallback(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).fallback(resourceId);
        }
        return this;
    }

    /**
     * The theme is stored on the options object as given; nothing in this method reads it.
     */
    public RequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{theme}, this, redirectTarget, false,
                "d6c96866b20b912940f63556596a9106");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).theme(theme);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).theme(theme);
        }
        return this;
    }

    /**
     * The flag is boxed as Byte 1 or 0 for the hook and then passed to
     * GlideRequestOptions.skipDiskCache. This setting is separate from skipMemoryCache above.
     */
    public RequestBuilder<TranscodeType> skipDiskCache(boolean skip) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(skip ? (byte) 1 : (byte) 0)}, this, redirectTarget, false,
                "2f7a3cf60bcbfbd4633048c721ae2203");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).skipDiskCache(skip);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).skipDiskCache(skip);
        }
        return this;
    }

    /**
     * Width and height are boxed as two Integers, width first, so the hook's array has two
     * elements in parameter order. Neither value is checked here, so zero or negative sizes reach
     * GlideRequestOptions.override unchanged.
     */
    public RequestBuilder<TranscodeType> override(int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, redirectTarget, false,
                "ac8a58a693f80e889af5cd5c91a2e74c");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).override(width, height);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).override(width, height);
        }
        return this;
    }

    /**
     * The single int is boxed as an Integer for the hook and passed unchanged to
     * GlideRequestOptions.retryCount; no bound on it is checked here.
     */
    public RequestBuilder<TranscodeType> retryCount(int resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, redirectTarget, false,
                "96e43873416b192d7f1ef546b0021dee");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).retryCount(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).retryCount(resourceId);
        }
        return this;
    }

    /**
     * The hook sees the strategy as the caller passed it. Only after the hook declines is the
     * parameter replaced by its wrapped form, so both branches below store the wrapped strategy.
     */
    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{diskCacheStrategy}, this, redirectTarget, false,
                "ed6a24bb8c7a82be9d35b06c9b4fb3a0");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        // Reassigning the parameter instead of using a new local means both branches below see the
        // wrapped object.
        diskCacheStrategy = (DiskCacheStrategy) ZeusTransformUtils.wrapperContextForParams(diskCacheStrategy, DiskCacheStrategy.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).diskCacheStrategy(diskCacheStrategy);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).diskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    /**
     * The option and its value go to the hook as a two-element array. The generic T ties the
     * value's type to the option at compile time only.
     */
    public <T> RequestBuilder<TranscodeType> option(Option<T> option, T value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{option, value}, this, redirectTarget, false,
                "89930edfd1b5d2d117677fdfbce63035");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).option(option, value);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).option(option, value);
        }
        return this;
    }

    /**
     * Uses this.requestOptions explicitly; it is the same field that the other setters write
     * without the prefix.
     */
    public RequestBuilder<TranscodeType> transcodeTo(Class<?> transcodeName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transcodeName}, this, redirectTarget, false,
                "c66953d692516c049d36459c24e7b7b0");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            this.requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).transcodeTo(transcodeName);
        } else {
            this.requestOptions = new GlideRequestOptions().withBaseOptions(this.requestOptions).transcodeTo(transcodeName);
        }
        return this;
    }

    /**
     * The compress format is passed as given; this method does not reject a null format.
     */
    public RequestBuilder<TranscodeType> encodeFormat(Bitmap.CompressFormat bitmapFormat) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmapFormat}, this, redirectTarget, false,
                "8df2478f88b4154cd83141a34f6f1f4b");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).encodeFormat(bitmapFormat);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).encodeFormat(bitmapFormat);
        }
        return this;
    }

    public RequestBuilder<TranscodeType> encodeQuality(int quality) {
        // No range check on quality is made here. Whatever int arrives is passed to
        // GlideRequestOptions as is.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(quality)}, this, redirectTarget, false,
                "825393359e8013fabe6c4116b3a5a50c");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).encodeQuality(quality);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).encodeQuality(quality);
        }
        return this;
    }

    /**
     * The long is boxed as a Long for the hook. No sign or range check is made before it reaches
     * GlideRequestOptions.frameTimeMicros.
     */
    public RequestBuilder<TranscodeType> frameTimeMicros(long frameTimeMicros) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(frameTimeMicros)}, this, redirectTarget, false,
                "f969111c1ab69a9712980310f8b7aa2e");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).frameTimeMicros(frameTimeMicros);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).frameTimeMicros(frameTimeMicros);
        }
        return this;
    }

    /**
     * The DecodeOptions object is stored through GlideRequestOptions as given. Unlike
     * diskCacheStrategy and the transform setters, it is not wrapped for the plugin.
     */
    public RequestBuilder<TranscodeType> decodeOptions(DecodeOptions decodeOptions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{decodeOptions}, this, redirectTarget, false,
                "f7af1c927022f3accd382b4b63ad0062");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).decodeOptions(decodeOptions);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).decodeOptions(decodeOptions);
        }
        return this;
    }

    /**
     * Takes no arguments, so the hook gets an empty Object array. The crop itself is recorded by
     * GlideRequestOptions.centerCrop.
     */
    public RequestBuilder<TranscodeType> centerCrop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "da923cedfed6cfda850db09a4e58a44f");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).centerCrop();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).centerCrop();
        }
        return this;
    }

    /**
     * The placeholder object is passed unwrapped to GlideRequestOptions.loadingPlaceholder.
     */
    public RequestBuilder<TranscodeType> loadingPlaceholder(Placeholder placeholder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{placeholder}, this, redirectTarget, false,
                "e78c823a1478ef654d78da55f9cc9f54");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).loadingPlaceholder(placeholder);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).loadingPlaceholder(placeholder);
        }
        return this;
    }

    /**
     * The int is boxed as an Integer for the hook and handed unchanged to
     * GlideRequestOptions.fallbackSize.
     */
    public RequestBuilder<TranscodeType> fallbackSize(int resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, redirectTarget, false,
                "404196cb50a84d83babe66a3f56d2018");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).fallbackSize(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).fallbackSize(resourceId);
        }
        return this;
    }

    /**
     * No-argument setter: the hook receives an empty array, and GlideRequestOptions.dontAnimate
     * records the change.
     */
    public RequestBuilder<TranscodeType> dontAnimate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "72bd057faef42bb09e42bd21662d9cd7");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).dontAnimate();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).dontAnimate();
        }
        return this;
    }

    /**
     * Each scaling setter, that is fitCenter, centerCrop, centerInside, circleCrop and their
     * optional forms, uses its own key string. When several of them are called, the outcome is
     * decided by GlideRequestOptions, not here.
     */
    public RequestBuilder<TranscodeType> fitCenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "8e5f794250276134fa3eb66bbadb0330");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).fitCenter();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).fitCenter();
        }
        return this;
    }

    /**
     * Same empty-array hook call and wrap-or-update step as fitCenter.
     */
    public RequestBuilder<TranscodeType> centerInside() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "76b9c589c00322944b2dc2cfd5743ba7");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).centerInside();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).centerInside();
        }
        return this;
    }

    /**
     * Same shape as centerCrop; the change is recorded by GlideRequestOptions.circleCrop.
     */
    public RequestBuilder<TranscodeType> circleCrop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "09761a27a288c19c00d3d7406cdf0b48");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).circleCrop();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).circleCrop();
        }
        return this;
    }

    /**
     * Optional form of fitCenter. It calls GlideRequestOptions.optionalFitCenter, which is a
     * separate method from fitCenter.
     */
    public RequestBuilder<TranscodeType> optionalFitCenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "263d899ad5153a9865dc6125106a5dcc");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).optionalFitCenter();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).optionalFitCenter();
        }
        return this;
    }

    /**
     * Optional form of centerCrop, routed to GlideRequestOptions.optionalCenterCrop.
     */
    public RequestBuilder<TranscodeType> optionalCenterCrop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "1920a99bbc69739597fb3935e26d6587");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).optionalCenterCrop();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    /**
     * Optional form of centerInside, routed to GlideRequestOptions.optionalCenterInside.
     */
    public RequestBuilder<TranscodeType> optionalCenterInside() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "d138e45a4e77abb47486fe1fe79585fc");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).optionalCenterInside();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).optionalCenterInside();
        }
        return this;
    }

    /**
     * Optional form of circleCrop, routed to GlideRequestOptions.optionalCircleCrop.
     */
    public RequestBuilder<TranscodeType> optionalCircleCrop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "1014c91ba4b11cd3cd5bf8c6bac5faa3");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).optionalCircleCrop();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).optionalCircleCrop();
        }
        return this;
    }

    /**
     * The hook sees the transformation unwrapped. Afterwards the parameter is replaced by its
     * wrapped form, so either branch stores the wrapped one. The unchecked suppression covers the
     * cast of the raw Transformation.
     */
    @SuppressWarnings({"unchecked"})
    public RequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transformation}, this, redirectTarget, false,
                "74c29e4ee3e9505488cb300fbc378800");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        transformation = (Transformation) ZeusTransformUtils.wrapperContextForParams(transformation, Transformation.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).transform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * The varargs array goes to the hook as one element, then to GlideRequestOptions.transforms as
     * received. Unlike transform, this method wraps none of the elements.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    public RequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transformations}, this, redirectTarget, false,
                "16e710d781043ab7bc87c2437055ad56");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).transforms(transformations);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).transforms(transformations);
        }
        return this;
    }

    /**
     * Wraps the transformation after the hook, as transform does, and then calls
     * GlideRequestOptions.optionalTransform in either branch.
     */
    public RequestBuilder<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transformation}, this, redirectTarget, false,
                "3dc37061619dd9c03f81720d9080fb05");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        transformation = (Transformation) ZeusTransformUtils.wrapperContextForParams(transformation, Transformation.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).optionalTransform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    /**
     * Both the resource class and the transformation reach the hook raw. Only the transformation
     * is then wrapped, while resourceClass goes on to sourceTransform unchanged.
     */
    public <T> RequestBuilder<TranscodeType> sourceTransform(Class<T> resourceClass,
                                                             Transformation<T> transformation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceClass, transformation}, this, redirectTarget, false,
                "bddca31f3471aef8b19fa69ea4138ad9");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        transformation = (Transformation) ZeusTransformUtils.wrapperContextForParams(transformation, Transformation.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            this.requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union"))
                    .sourceTransform(resourceClass, transformation);
        } else {
            this.requestOptions = new GlideRequestOptions().withBaseOptions(this.requestOptions)
                    .sourceTransform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * Same wrap order as sourceTransform, ending in GlideRequestOptions.targetTransform with the
     * resource class unchanged.
     */
    public <T> RequestBuilder<TranscodeType> targetTransform(Class<T> resourceClass,
                                                             Transformation<T> transformation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resourceClass, transformation}, this, redirectTarget, false,
                "6226e5a3ecd3f8f69d4018147a520cce");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        transformation = (Transformation) ZeusTransformUtils.wrapperContextForParams(transformation, Transformation.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            this.requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union"))
                    .targetTransform(resourceClass, transformation);
        } else {
            this.requestOptions = new GlideRequestOptions().withBaseOptions(this.requestOptions)
                    .targetTransform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * Empty-array hook call; the local path ends in GlideRequestOptions.noTransform.
     */
    public RequestBuilder<TranscodeType> noTransform() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "3a3ee20ce8331546fc7aac18eec7763e");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        // This follows the same wrap-or-update rule as the other setters. It does not touch the
        // transformations already stored by earlier calls except through GlideRequestOptions.
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).noTransform();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).noTransform();
        }
        return this;
    }

    /**
     * Empty-array hook call, then GlideRequestOptions.noAnimation through the usual wrap-or-update
     * step. It is separate from dontAnimate, which uses its own key string.
     */
    public RequestBuilder<TranscodeType> noAnimation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "dbe51cabc5be87d6582c9fb8fc57f4b9");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        if (ZeusTransformUtils.instanceOf(getOptions(), GlideRequestOptions.class)) {
            requestOptions = ((GlideRequestOptions) ZeusTransformUtils.preCheckCast(getOptions(), GlideRequestOptions.class, "jaldalix.plugin.union")).noAnimation();
        } else {
            requestOptions = new GlideRequestOptions().withBaseOptions(requestOptions).noAnimation();
        }
        return this;
    }

    /**
     * Returns a new {@code RequestBuilder} with {@code File} set as the TranscodeType.
     */
    public RequestBuilder<File> asFile() {
        // A patch result is returned as a raw RequestBuilder, so its transcode type is not checked
        // here.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "83fd89c1f295efbce190045e0694a095");
        if (result != null) {
            return (RequestBuilder) result.result;
        }
        // The new builder gets File.class and this builder as its source, and then the
        // superclass's fileOptions is applied through applyOptions and super.apply. The caller
        // gets whatever applyOptions returns, and this method does not reassign this builder's
        // requestOptions.
        return new RequestBuilder<File>(File.class, this).applyOptions(fileOptions);
    }
}
