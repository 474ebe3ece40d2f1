/*
 * Builds image request options in chains on top of BaseOptions, and every step returns the
 * GlideRequestOptions type. A call to any apply* override, even through a BaseOptions reference,
 * first asks PatchProxy.proxy. If that gives null, the override passes its arguments to the
 * matching final with* method. That method asks PatchProxy again and then calls the BaseOptions
 * version through super. Static of* factories start each chain from a new instance, and *Locked
 * factories keep one shared instance per setting. The static state declared here is those cache
 * fields plus changeQuickRedirect, which every proxy call reads.
 */
package fennovio.optional.union;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Options class in which every BaseOptions hook is overridden to forward into a final with* method
 * of the same meaning. Each with* calls the BaseOptions version through super and casts the result
 * back to GlideRequestOptions, so chained calls keep this type. Every method first calls
 * PatchProxy.proxy. A non-null result is returned as it is, and the method's own body is skipped.
 * The static of* methods start from a fresh instance. The *Locked methods hand out one cached
 * instance per setting.
 */
public final class GlideRequestOptions extends BaseOptions implements Cloneable {
    /**
     * Every PatchProxy.proxy call in the class, instance or static, receives this field. It is
     * public and static, and nothing in this class assigns it, so its value is set elsewhere and
     * is shared by all instances and all factories.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty until centerCropLocked reaches its null check with a null proxy result, then filled
     * once. After that the same reference is handed to every caller, so callers share one object
     * and never get a fresh copy from that factory.
     */
    private static GlideRequestOptions centerCropOptions;

    /**
     * Filled lazily by fitCenterTransformLocked and then returned unchanged, on the same pattern
     * as centerCropOptions.
     */
    private static GlideRequestOptions fitCenterTransformOptions;

    /**
     * Filled lazily by circleCropTransformLocked from withCircleCropTransform followed by
     * withLocked, then shared by every later caller.
     */
    private static GlideRequestOptions circleCropTransformOptions;

    /**
     * Filled lazily by noAnimationLocked and shared by every later caller of that factory.
     */
    private static GlideRequestOptions noAnimationOptions;

    /**
     * Filled lazily by dontTransformLocked from withDontTransform followed by withLocked.
     */
    private static GlideRequestOptions dontTransformOptions;

    /**
     * Filled lazily by dontAnimateLocked and returned unchanged on every later call that reaches
     * its null check.
     */
    private static GlideRequestOptions dontAnimateOptions;

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyTheme(Resources.Theme theme) {
        // The proxy array holds theme as its only element, so a null theme still arrives as one
        // null entry and not as an empty array. The theme then goes unchanged to withTheme.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{theme}, this, changeQuickRedirect, false, "d2394ec30418cb02ac5c55e0da717764");
        return proxy != null ? (BaseOptions) proxy.result : withTheme(theme);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyBaseOptions(BaseOptions baseOptions) {
        // baseOptions goes to withBaseOptions, which hands it to super.applyBaseOptions. How the
        // two option sets combine is decided there. This override adds only the proxy check and
        // the return that keeps this type.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseOptions}, this, changeQuickRedirect, false, "26c102fa27550f18472944c5f220fbb3");
        return proxy != null ? (BaseOptions) proxy.result : withBaseOptions(baseOptions);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applySourceClass(Class rawClass, Transformation transform) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rawClass, transform}, this, changeQuickRedirect, false, "f05dcf78e91aa7b3a8cba2ffd2fa04d4");
        // transform goes through ZeusTransformUtils.wrapperContextForParams with the
        // "jaldalix.plugin.union" tag here. withSourceClass passes the wrapped value through that
        // call once more before super.applySourceClass.
        return proxy != null ? (BaseOptions) proxy.result : withSourceClass(rawClass, (Transformation) ZeusTransformUtils.wrapperContextForParams(transform, Transformation.class, "jaldalix.plugin.union"));
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyTransformations(Transformation[] transformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transformation}, this, changeQuickRedirect, false, "d361bdce9c114bb400486ce3991cde79");
        // The array goes straight to the varargs withTransformations, and Java does not wrap it
        // again. A two-element array reaches super.applyTransformations with the same two
        // elements. The proxy sees the whole array as a single Object entry.
        return proxy != null ? (BaseOptions) proxy.result : withTransformations(transformation);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applySizeMultiplier(float sizeMultiplier) {
        // The float is boxed into a Float because the proxy takes Object[]. A value of 0.5f
        // becomes Float 0.5 in that array, while withSizeMultiplier still gets the primitive.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(sizeMultiplier)}, this, changeQuickRedirect, false, "e76a19c9a20ecff122853ba0af1cdc3b");
        return proxy != null ? (BaseOptions) proxy.result : withSizeMultiplier(sizeMultiplier);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyOverrideSize(int i, int i2) {
        // Both ints are boxed in call order. applyOverrideSize(100, 200) sends Object[]{100, 200}
        // to the proxy and then calls withOverrideSize(100, 200). i stays first and i2 stays
        // second all the way to super.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "41bb60610f63da2efa559d5e019006da");
        return proxy != null ? (BaseOptions) proxy.result : withOverrideSize(i, i2);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyFrameTime(long frameTimeMicros) {
        // Boxed as Long, so frameTimeMicros keeps its full 64-bit range in the proxy array. It is
        // never narrowed on the way to super.applyFrameTime.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(frameTimeMicros)}, this, changeQuickRedirect, false, "aa43e35f7ccc8c1b4d738c653b946d5b");
        return proxy != null ? (BaseOptions) proxy.result : withFrameTime(frameTimeMicros);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyEncodeFormat(Bitmap.CompressFormat bitmapDecoder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmapDecoder}, this, changeQuickRedirect, false, "cb529ed793f320ff1c05988e5262b3d8");
        // The parameter named bitmapDecoder is a Bitmap.CompressFormat. It travels unchanged to
        // withEncodeFormat, where the same value is called format.
        return proxy != null ? (BaseOptions) proxy.result : withEncodeFormat(bitmapDecoder);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyDiskCacheStrategy(Priority hardwareBackedStrategy) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hardwareBackedStrategy}, this, changeQuickRedirect, false, "52c45b582da345cdd4cbd1d79013bbb5");
        // Takes a Priority named hardwareBackedStrategy and forwards it as it is.
        // withDiskCacheStrategy and ofDiskCacheStrategy declare the same Priority type, so the
        // three signatures have to change together.
        return proxy != null ? (BaseOptions) proxy.result : withDiskCacheStrategy(hardwareBackedStrategy);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyTransformation(Transformation transformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transformation}, this, changeQuickRedirect, false, "7a2700797fea7f049a4ea527031a41f8");
        // Unlike applyTransformations, this single-transformation path wraps the argument with
        // wrapperContextForParams before calling withTransformation. withTransformation wraps it
        // again before super, so the value that reaches BaseOptions has been through that call
        // twice.
        return proxy != null ? (BaseOptions) proxy.result : withTransformation((Transformation) ZeusTransformUtils.wrapperContextForParams(transformation, Transformation.class, "jaldalix.plugin.union"));
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyCircleCrop(DiskCacheStrategy diskCacheStrategy) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{diskCacheStrategy}, this, changeQuickRedirect, false, "b564a2ee98377fddcd6f33c996359bd6");
        // Same double pass through wrapperContextForParams as applyTransformation, here typed as
        // DiskCacheStrategy. ofCircleCrop also wraps before calling withCircleCrop, so that static
        // path passes the value through twice as well.
        return proxy != null ? (BaseOptions) proxy.result : withCircleCrop((DiskCacheStrategy) ZeusTransformUtils.wrapperContextForParams(diskCacheStrategy, DiskCacheStrategy.class, "jaldalix.plugin.union"));
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyOption(OptionKey optionKey, Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{optionKey, obj}, this, changeQuickRedirect, false, "ea45212a2b61ec5a010e23f78e50d744");
        // optionKey and obj are forwarded as raw types. On this path the compiler does not tie
        // obj's type to the key's type, although the generic withOption signature does so for
        // direct callers.
        return proxy != null ? (BaseOptions) proxy.result : withOption(optionKey, obj);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyTransition(DecodeOptions transitionOptions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transitionOptions}, this, changeQuickRedirect, false, "29cf709dedac9f7a2276b452d9bfa091");
        // The DecodeOptions object goes to withTransition without wrapperContextForParams, unlike
        // the Transformation paths above.
        return proxy != null ? (BaseOptions) proxy.result : withTransition(transitionOptions);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyTransform(CacheKey transformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transformation}, this, changeQuickRedirect, false, "469584c59747c1783d0cc41a0efbf8bd");
        // Takes a CacheKey named transformation and forwards it unwrapped to withTransform, where
        // the same object is called decodingKey.
        return proxy != null ? (BaseOptions) proxy.result : withTransform(transformation);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyFrameTransform(Placeholder transform) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transform}, this, changeQuickRedirect, false, "4e8b3e40bc072933c24c2a7be485a1f7");
        // The Placeholder argument goes to withFrameTransform unchanged. ofFrameTransform reaches
        // the same super call from a new instance.
        return proxy != null ? (BaseOptions) proxy.result : withFrameTransform(transform);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyResourceClass(Class resourceClass) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resourceClass}, this, changeQuickRedirect, false, "20aa84e2668798bd9ff0c64f11efaf9c");
        // A raw Class goes to withResourceClass, whose Class<?> parameter accepts any class
        // object, so no cast is needed here.
        return proxy != null ? (BaseOptions) proxy.result : withResourceClass(resourceClass);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyTargetEncoder(Class targetClass, Transformation transformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetClass, transformation}, this, changeQuickRedirect, false, "144964045649afcc5ebb9b5856772791");
        // targetClass passes as it is, while transformation is wrapped here and again inside
        // withTargetEncoder, as on the applySourceClass path. On this raw path the generic link
        // between Class<T> and Transformation<T> is not checked.
        return proxy != null ? (BaseOptions) proxy.result : withTargetEncoder(targetClass, (Transformation) ZeusTransformUtils.wrapperContextForParams(transformation, Transformation.class, "jaldalix.plugin.union"));
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyUseAnimationPool(boolean dispatcher) {
        // Booleans are boxed as a Byte, 1 for true and 0 for false, not as Boolean. Every boolean
        // method in this class uses that encoding, so a redirect that reads these arguments sees
        // Byte values. withUseAnimationPool still gets the untouched boolean.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(dispatcher ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1ebb1924d08b277f02ace4b38e0289d7");
        return proxy != null ? (BaseOptions) proxy.result : withUseAnimationPool(dispatcher);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyErrorDrawable(Drawable firstKey) {
        // The Drawable named firstKey is forwarded to withErrorDrawable. ofErrorDrawable reaches
        // the same super method from a new instance.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{firstKey}, this, changeQuickRedirect, false, "9df01699a3c6de6e91f40c832f484b35");
        return proxy != null ? (BaseOptions) proxy.result : withErrorDrawable(firstKey);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyTransformationOfType(Transformation lock) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lock}, this, changeQuickRedirect, false, "7069308161d7425e705f7f57497b6105");
        // lock is wrapped before withTransformationOfType, which wraps it once more before
        // super.applyTransformationOfType. A call through here therefore passes it through
        // wrapperContextForParams twice.
        return proxy != null ? (BaseOptions) proxy.result : withTransformationOfType((Transformation) ZeusTransformUtils.wrapperContextForParams(lock, Transformation.class, "jaldalix.plugin.union"));
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyOnlyRetrieveFromCache(boolean enabled) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f6b679c05565636d44945939b06bdf64");
        // enabled is encoded as Byte 1 or 0 for the proxy. withOnlyRetrieveFromCache repeats that
        // encoding with the same id string.
        return proxy != null ? (BaseOptions) proxy.result : withOnlyRetrieveFromCache(enabled);
    }

    @Override // fennovio.optional.union.BaseOptions, java.lang.Object
    public Object clone() {
        // Returns Object, as Object.clone requires, but the body calls cloneOptions, which goes
        // through super.applyCloneOptions and not Object.clone. Any copying is therefore done by
        // BaseOptions. The id string is the same as in applyCloneOptions and cloneOptions.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "764a8d1e80bab72e449057c5843b1ab3");
        return proxy != null ? proxy.result : cloneOptions();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyPlaceholder(Drawable cacheKey) {
        // The Drawable named cacheKey is the placeholder drawable. It is passed unchanged to
        // withPlaceholder, a different super method from the int-based placeholder setters below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cacheKey}, this, changeQuickRedirect, false, "9eab821d32bc429503cf2aa6f9d3e3d5");
        return proxy != null ? (BaseOptions) proxy.result : withPlaceholder(cacheKey);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyUseUnlimitedPool(boolean enabled) {
        // enabled is encoded as Byte 1 or 0 for the proxy, and the primitive goes on to
        // withUseUnlimitedPool.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d6768d3e6e52fada5d1f117e71513399");
        return proxy != null ? (BaseOptions) proxy.result : withUseUnlimitedPool(enabled);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyFallbackDrawable(Drawable firstKey) {
        // Forwards the fallback Drawable to withFallbackDrawable. The error drawable is a separate
        // setting that goes through a different super method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{firstKey}, this, changeQuickRedirect, false, "9b02807b8788c7fc2c3164279348afe5");
        return proxy != null ? (BaseOptions) proxy.result : withFallbackDrawable(firstKey);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyDisallowHardware(boolean enabled) {
        // Same Byte encoding as the other boolean setters. enabled reaches
        // super.applyDisallowHardware unchanged.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "82ac1c9128277af60c14d6af04d59aaa");
        return proxy != null ? (BaseOptions) proxy.result : withDisallowHardware(enabled);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyOverridePriority(int priority) {
        // The int priority is boxed as Integer. ofOverridePriority calls the same with* method but
        // names its argument fallbackId.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, "a620f521aee9c8ecba59fa29b8de6db1");
        return proxy != null ? (BaseOptions) proxy.result : withOverridePriority(priority);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyCloneOptions() {
        // The counterpart of clone typed as BaseOptions, so callers need no cast from Object. It
        // uses the same id string and the same cloneOptions call.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "764a8d1e80bab72e449057c5843b1ab3");
        return proxy != null ? (BaseOptions) proxy.result : cloneOptions();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyErrorId(int errorId) {
        // Sets the error by int id through withErrorId. applyErrorDrawable is the Drawable form
        // and uses a different super method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(errorId)}, this, changeQuickRedirect, false, "0614ee996020c78a89471cae0d8c4349");
        return proxy != null ? (BaseOptions) proxy.result : withErrorId(errorId);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyPlaceholderId(int placeholderId) {
        // Forwards placeholderId to withPlaceholderId. applyPlaceholderResource below also takes
        // an int but calls a different super method, so the two are not interchangeable.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(placeholderId)}, this, changeQuickRedirect, false, "d2fc44b71648049ca516dce03583da9a");
        return proxy != null ? (BaseOptions) proxy.result : withPlaceholderId(placeholderId);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyPlaceholderResource(int fmt) {
        // The int named fmt is passed on as the placeholder resource value. Its with* counterpart
        // names the same value placeholderId.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(fmt)}, this, changeQuickRedirect, false, "8d35dec1e5a833a2088818bbf5f48c82");
        return proxy != null ? (BaseOptions) proxy.result : withPlaceholderResource(fmt);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyFrameDuration(int width) {
        // The int is named width here and in withFrameDuration, and it reaches
        // super.applyFrameDuration unchanged.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, "efe86d45477a21237dff4dd1dd78bfa0");
        return proxy != null ? (BaseOptions) proxy.result : withFrameDuration(width);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyNoTransform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c75ae8aa0f8b68102b2860ebb460fccf");
        // There are no arguments, so the proxy gets an empty Object[]. applyNoTransformation and
        // applyDontTransform are separate hooks, each with its own id string and its own super
        // method.
        return proxy != null ? (BaseOptions) proxy.result : withNoTransform();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyDownsample(int downsampleStrategy) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(downsampleStrategy)}, this, changeQuickRedirect, false, "7bbecbe9cf7ea219845b39973a56e08a");
        // The int downsampleStrategy is boxed for the proxy and forwarded. ofDownsample uses the
        // same with* method on a new instance.
        return proxy != null ? (BaseOptions) proxy.result : withDownsample(downsampleStrategy);
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyFitCenter() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "31dc965d9618513c289136cc71fe84ba");
        // Forwards to withFitCenter. applyFitCenterTransform is a separate hook with its own id
        // and super method, and only that one has a cached locked instance.
        return proxy != null ? (BaseOptions) proxy.result : withFitCenter();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyCircleCropTransform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8219e8585c9c306d8bd3a6e41c8cad16");
        // The argument-free circle crop, separate from applyCircleCrop(DiskCacheStrategy).
        // circleCropTransformLocked builds its shared instance from withCircleCropTransform, the
        // same method this override calls.
        return proxy != null ? (BaseOptions) proxy.result : withCircleCropTransform();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyBitmapTransform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "60d5519acd8b20b06995aae4d4385555");
        // Forwards to withBitmapTransform with no arguments. No static factory and no locked
        // instance exist for this setting.
        return proxy != null ? (BaseOptions) proxy.result : withBitmapTransform();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyCenterCrop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a971ee7fc62dc41911402ac4743b2939");
        // withCenterCrop, called here, is also the first step of centerCropLocked. Changing it
        // changes the shared locked instance that is built on first use.
        return proxy != null ? (BaseOptions) proxy.result : withCenterCrop();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyCenterInside() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "33f97fbd65e3dea80e286736c1031a1e");
        // Forwards to withCenterInside. Like applyBitmapTransform, it has no static factory here.
        return proxy != null ? (BaseOptions) proxy.result : withCenterInside();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyFitCenterTransform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "01042e3d998e82cc2a23a1fd5dd47b2e");
        // fitCenterTransformLocked builds its cached object from the same withFitCenterTransform
        // call that this override makes.
        return proxy != null ? (BaseOptions) proxy.result : withFitCenterTransform();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyNoTransformation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cf31e24bf3ca14e5574e75db377ec8c9");
        // Forwards to withNoTransformation, a super hook separate from both applyNoTransform and
        // applyDontTransform.
        return proxy != null ? (BaseOptions) proxy.result : withNoTransformation();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyNoAnimation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fd445ae80a76bdf860e80c416edb661d");
        // noAnimationLocked builds its shared instance with the same withNoAnimation call before
        // locking it.
        return proxy != null ? (BaseOptions) proxy.result : withNoAnimation();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyDontAnimate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d7c2c239a6081fa0d3c5d8386b3abec5");
        // dontAnimateLocked builds its shared instance from withDontAnimate, the call made here.
        return proxy != null ? (BaseOptions) proxy.result : withDontAnimate();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyDontTransform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "62e8f3300d575056d79da63a241fddf9");
        // dontTransformLocked uses the same withDontTransform step before it calls withLocked.
        return proxy != null ? (BaseOptions) proxy.result : withDontTransform();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applySkipMemoryCacheFlag() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "587e060e9ed08d93059165e31ff91726");
        // Forwards to withSkipMemoryCacheFlag with no arguments. There is no static counterpart
        // for this flag.
        return proxy != null ? (BaseOptions) proxy.result : withSkipMemoryCacheFlag();
    }

    @Override // fennovio.optional.union.BaseOptions
    public BaseOptions applyLocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4431c5080249cf9c0c98b75790642892");
        // withLocked is the last step of every *Locked factory, so this override and those
        // factories end in the same super.applyLocked call.
        return proxy != null ? (BaseOptions) proxy.result : withLocked();
    }

    /**
     * Static factory. It builds a new GlideRequestOptions and applies one setting, so each call
     * returns a distinct instance. The proxy call passes null as the target because no instance
     * exists yet. The other of* methods below follow the same pattern.
     */
    public static GlideRequestOptions ofSizeMultiplier(float f) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(f)}, null, changeQuickRedirect, true, "9081cf0ad28833c76060a8d6296ad44f");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withSizeMultiplier(f);
    }

    public static GlideRequestOptions ofTransform(CacheKey cacheKey) {
        // A non-null proxy result replaces the new instance and is cast to GlideRequestOptions. A
        // result of any other type throws ClassCastException here, before the caller sees it.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cacheKey}, null, changeQuickRedirect, true, "6328394a10594180747935f8fe7cfd98");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withTransform(cacheKey);
    }

    public static GlideRequestOptions ofDiskCacheStrategy(Priority hardwareBackedStrategy) {
        // Each call allocates a new instance before applying the Priority. Two calls with the same
        // value give two distinct objects, unlike the *Locked factories.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hardwareBackedStrategy}, null, changeQuickRedirect, true, "da4cab282c5d5a1f0dd2e4f6d855ff28");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withDiskCacheStrategy(hardwareBackedStrategy);
    }

    public static GlideRequestOptions ofErrorDrawable(Drawable transform) {
        // The Drawable named transform is the error drawable. It is applied through
        // withErrorDrawable on the new instance.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transform}, null, changeQuickRedirect, true, "63a37d9952ea382c7a32d0eb1f0f07e4");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withErrorDrawable(transform);
    }

    public static GlideRequestOptions ofOverridePriority(int fallbackId) {
        // The int named fallbackId is applied as the override priority through
        // withOverridePriority.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(fallbackId)}, null, changeQuickRedirect, true, "9264ec558abf9956112d5919089a1dc0");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withOverridePriority(fallbackId);
    }

    public static GlideRequestOptions ofFallbackDrawable(Drawable fallbackDrawable) {
        // Starts a fresh chain with only the fallback drawable set. Callers can keep chaining
        // with* calls because the return type stays GlideRequestOptions.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fallbackDrawable}, null, changeQuickRedirect, true, "4dd082d3597dbadeff472c7f6b417743");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withFallbackDrawable(fallbackDrawable);
    }

    public static GlideRequestOptions ofPlaceholderId(int placeholderId) {
        // Uses withPlaceholderId. ofPlaceholderResource below takes a parameter of the same name
        // but calls a different with* method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(placeholderId)}, null, changeQuickRedirect, true, "13e82c4178517b5bd36d62551d0f8cec");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withPlaceholderId(placeholderId);
    }

    public static GlideRequestOptions ofDisallowHardware(boolean gifOrBitmapDecoder) {
        // gifOrBitmapDecoder is the boolean for withDisallowHardware. For the static proxy call it
        // is boxed as Byte 1 or 0, the same as in the instance methods.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(gifOrBitmapDecoder ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "150d80a8ed7755947c1a13bd5cbdc581");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withDisallowHardware(gifOrBitmapDecoder);
    }

    public static GlideRequestOptions ofOverrideSize(int i, int mWidth) {
        // ofOverrideSize(64, 32) returns a new instance on which withOverrideSize(64, 32) was
        // applied, with the arguments kept in that order.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(mWidth)}, null, changeQuickRedirect, true, "70d39ef4a5b550a5085899e37690757d");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withOverrideSize(i, mWidth);
    }

    public static GlideRequestOptions ofPlaceholderResource(int placeholderId) {
        // Calls withPlaceholderResource, not withPlaceholderId, even though the parameter is named
        // placeholderId.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(placeholderId)}, null, changeQuickRedirect, true, "4117b976fcccc83d6e2e551ffe233335");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withPlaceholderResource(placeholderId);
    }

    public static GlideRequestOptions ofCircleCrop(DiskCacheStrategy diskCacheStrategy) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{diskCacheStrategy}, null, changeQuickRedirect, true, "916fc4fa43c5ca6b022d11db489bd133");
        // diskCacheStrategy is wrapped here and again inside withCircleCrop before
        // super.applyCircleCrop, so it passes through wrapperContextForParams twice.
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withCircleCrop((DiskCacheStrategy) ZeusTransformUtils.wrapperContextForParams(diskCacheStrategy, DiskCacheStrategy.class, "jaldalix.plugin.union"));
    }

    public static GlideRequestOptions centerCropLocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "035c5194806baf9b491ff04537670e12");
        // A non-null proxy result is returned without touching centerCropOptions. The cache stays
        // empty, and the next call with a null proxy result still builds it.
        if (proxy != null) {
            return (GlideRequestOptions) proxy.result;
        }
        // On the first call that reaches this check with the field empty, a new instance gets
        // withCenterCrop, then withLocked, and whatever withLocked returns is stored. Later calls
        // that reach the check skip the branch and return that stored reference.
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions().withCenterCrop().withLocked();
        }
        return centerCropOptions;
    }

    public static GlideRequestOptions fitCenterTransformLocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "8dd1742995232d8ef7aeaadcf6e7467c");
        // Same early return as centerCropLocked: a patched result bypasses
        // fitCenterTransformOptions completely.
        if (proxy != null) {
            return (GlideRequestOptions) proxy.result;
        }
        // Built once from withFitCenterTransform, not withFitCenter. The setting is applied before
        // withLocked, and the object returned by withLocked is what gets cached.
        if (fitCenterTransformOptions == null) {
            fitCenterTransformOptions = new GlideRequestOptions().withFitCenterTransform().withLocked();
        }
        return fitCenterTransformOptions;
    }

    public static GlideRequestOptions circleCropTransformLocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "78e334f515bb170e6bea65ee4d9b4ddc");
        // A non-null proxy result is returned and circleCropTransformOptions is left as it was.
        if (proxy != null) {
            return (GlideRequestOptions) proxy.result;
        }
        // Lazy creation with withCircleCropTransform followed by withLocked. After the first
        // build, every call that gets this far returns the same stored object.
        if (circleCropTransformOptions == null) {
            circleCropTransformOptions = new GlideRequestOptions().withCircleCropTransform().withLocked();
        }
        return circleCropTransformOptions;
    }

    public static GlideRequestOptions noAnimationLocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e625f0186e7917543979c6a4e5192e51");
        // A patched result is returned without creating or reading noAnimationOptions.
        if (proxy != null) {
            return (GlideRequestOptions) proxy.result;
        }
        // Built once from withNoAnimation and then withLocked. Later calls that reach this check
        // return the cached reference.
        if (noAnimationOptions == null) {
            noAnimationOptions = new GlideRequestOptions().withNoAnimation().withLocked();
        }
        return noAnimationOptions;
    }

    public static GlideRequestOptions ofTransformation(Transformation<Bitmap> decodeFormat) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{decodeFormat}, null, changeQuickRedirect, true, "98a35fa7da23a208fb64b4211e97d378");
        // The Transformation<Bitmap> named decodeFormat is wrapped here and again inside
        // withTransformation, so it passes through wrapperContextForParams twice before
        // super.applyTransformation.
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withTransformation((Transformation) ZeusTransformUtils.wrapperContextForParams(decodeFormat, Transformation.class, "jaldalix.plugin.union"));
    }

    public static GlideRequestOptions dontAnimateLocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "54b8213dfbdc34c1d5ff27944c0818d4");
        // A non-null proxy result is returned, and dontAnimateOptions is neither read nor filled.
        if (proxy != null) {
            return (GlideRequestOptions) proxy.result;
        }
        // Built once from withDontAnimate and then withLocked. Later calls that reach this check
        // return the same instance.
        if (dontAnimateOptions == null) {
            dontAnimateOptions = new GlideRequestOptions().withDontAnimate().withLocked();
        }
        return dontAnimateOptions;
    }

    public static <T> GlideRequestOptions ofOption(OptionKey<T> option, T value) {
        // Generic in T, so the compiler ties value's type to the key's type. The raw applyOption
        // override does not do this.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{option, value}, null, changeQuickRedirect, true, "4da2c2f663eaafd36cca248898c79647");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withOption(option, value);
    }

    public static GlideRequestOptions ofResourceClass(Class<?> requestedClass) {
        // Applies requestedClass to a new instance through withResourceClass. Any Class object is
        // accepted.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestedClass}, null, changeQuickRedirect, true, "c16b103008742c963dade7006114922f");
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withResourceClass(requestedClass);
    }

    public static GlideRequestOptions ofTransition(DecodeOptions decodeOptions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{decodeOptions}, null, changeQuickRedirect, true, "bd9122ee7119ac6326ba4b773891bb5c");
        // Starts a new chain with the DecodeOptions applied through withTransition. The value is
        // not wrapped.
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withTransition(decodeOptions);
    }

    public static GlideRequestOptions ofFrameTime(long j) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j)}, null, changeQuickRedirect, true, "e3a85b5ece057cb68ec26c55607d90b1");
        // The long is boxed as Long for the static proxy call and applied through withFrameTime on
        // a new instance.
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withFrameTime(j);
    }

    public static GlideRequestOptions ofFrameTransform(Placeholder frameTransformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{frameTransformation}, null, changeQuickRedirect, true, "eda5fe496b19e9537e2fbfb5978e7d62");
        // Applies the Placeholder named frameTransformation through withFrameTransform on a new
        // instance.
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withFrameTransform(frameTransformation);
    }

    public static GlideRequestOptions ofDownsample(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "bddee71d003115cd1de592dc964b1299");
        // The int is boxed for the proxy and applied through withDownsample. Each call returns a
        // distinct object.
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withDownsample(i);
    }

    public static GlideRequestOptions ofFrameDuration(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "2e7c301d0a01ae4941f3e56af584c4c1");
        // Applies the int through withFrameDuration on a new instance. The with* side names the
        // same value width.
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withFrameDuration(i);
    }

    public static GlideRequestOptions ofEncodeFormat(Bitmap.CompressFormat format) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{format}, null, changeQuickRedirect, true, "27a5220f075e1eadd1b1b106828de89b");
        // Applies the Bitmap.CompressFormat through withEncodeFormat on a new instance.
        return proxy != null ? (GlideRequestOptions) proxy.result : new GlideRequestOptions().withEncodeFormat(format);
    }

    public static GlideRequestOptions dontTransformLocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e43a38fc318f87ff6400c6f10f3d9b15");
        // A patched result is returned without touching dontTransformOptions.
        if (proxy != null) {
            return (GlideRequestOptions) proxy.result;
        }
        // Built once from withDontTransform and then withLocked. The value returned by withLocked
        // is cached and shared by every later caller that reaches this check.
        if (dontTransformOptions == null) {
            dontTransformOptions = new GlideRequestOptions().withDontTransform().withLocked();
        }
        return dontTransformOptions;
    }

    /**
     * Calls super.applySizeMultiplier, not this.applySizeMultiplier. The override above forwards
     * back into this method, so dropping super would make the two call each other until the stack
     * overflows. The same holds for every with* method below. The BaseOptions result goes through
     * ZeusTransformUtils.preCheckCast before the cast to GlideRequestOptions. The PatchProxy id string
     * here is the same one applySizeMultiplier passes.
     */
    public final GlideRequestOptions withSizeMultiplier(float multiplier) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(multiplier)}, this, changeQuickRedirect, false, "e76a19c9a20ecff122853ba0af1cdc3b");
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applySizeMultiplier(multiplier), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withUseAnimationPool(boolean dispatcher) {
        // The boolean is boxed as Byte only for the proxy array, and super.applyUseAnimationPool
        // gets the primitive.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(dispatcher ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1ebb1924d08b277f02ace4b38e0289d7");
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyUseAnimationPool(dispatcher), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withOnlyRetrieveFromCache(boolean enabled) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f6b679c05565636d44945939b06bdf64");
        // Shares its id string and Byte encoding with applyOnlyRetrieveFromCache. The result of
        // super is cast back, so chaining continues on this type.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyOnlyRetrieveFromCache(enabled), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withUseUnlimitedPool(boolean enabled) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d6768d3e6e52fada5d1f117e71513399");
        // enabled goes to super.applyUseUnlimitedPool as a primitive. The Byte form exists only
        // inside the proxy array.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyUseUnlimitedPool(enabled), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withTransform(CacheKey decodingKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{decodingKey}, this, changeQuickRedirect, false, "469584c59747c1783d0cc41a0efbf8bd");
        // The parameter named decodingKey is a CacheKey. It is passed unchanged to
        // super.applyTransform, with no wrapperContextForParams step.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyTransform(decodingKey), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withDiskCacheStrategy(Priority strategy) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{strategy}, this, changeQuickRedirect, false, "52c45b582da345cdd4cbd1d79013bbb5");
        // After preCheckCast, the explicit cast still throws ClassCastException if
        // super.applyDiskCacheStrategy returns an object that is not a GlideRequestOptions. Every
        // with* method here has the same cast.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyDiskCacheStrategy(strategy), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withErrorDrawable(Drawable firstKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{firstKey}, this, changeQuickRedirect, false, "9df01699a3c6de6e91f40c832f484b35");
        // The Drawable named firstKey reaches super.applyErrorDrawable unchanged, whether it came
        // from applyErrorDrawable, ofErrorDrawable or a direct call.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyErrorDrawable(firstKey), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withOverridePriority(int priority) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(priority)}, this, changeQuickRedirect, false, "a620f521aee9c8ecba59fa29b8de6db1");
        // The int priority is boxed only for the proxy. super.applyOverridePriority gets the
        // primitive value.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyOverridePriority(priority), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withPlaceholder(Drawable cacheKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cacheKey}, this, changeQuickRedirect, false, "9eab821d32bc429503cf2aa6f9d3e3d5");
        // The Drawable named cacheKey goes to super.applyPlaceholder. The int placeholder forms
        // use other super methods.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyPlaceholder(cacheKey), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withFallbackDrawable(Drawable fallbackDrawable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fallbackDrawable}, this, changeQuickRedirect, false, "9b02807b8788c7fc2c3164279348afe5");
        // fallbackDrawable is passed to super.applyFallbackDrawable unchanged. ofFallbackDrawable
        // reaches this method from a new instance.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyFallbackDrawable(fallbackDrawable), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withErrorId(int errorId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(errorId)}, this, changeQuickRedirect, false, "0614ee996020c78a89471cae0d8c4349");
        // The int errorId goes to super.applyErrorId. The Drawable form of the error setting is
        // handled by withErrorDrawable.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyErrorId(errorId), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withPlaceholderId(int placeholderId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(placeholderId)}, this, changeQuickRedirect, false, "d2fc44b71648049ca516dce03583da9a");
        // Calls super.applyPlaceholderId. withPlaceholderResource below takes an int parameter of
        // the same name but calls applyPlaceholderResource.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyPlaceholderId(placeholderId), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withPlaceholderResource(int placeholderId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(placeholderId)}, this, changeQuickRedirect, false, "8d35dec1e5a833a2088818bbf5f48c82");
        // Despite its parameter name, this goes to super.applyPlaceholderResource, the path used
        // by ofPlaceholderResource.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyPlaceholderResource(placeholderId), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withFrameDuration(int width) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, "efe86d45477a21237dff4dd1dd78bfa0");
        // The int named width goes to super.applyFrameDuration unchanged.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyFrameDuration(width), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withDownsample(int downsampleStrategy) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(downsampleStrategy)}, this, changeQuickRedirect, false, "7bbecbe9cf7ea219845b39973a56e08a");
        // downsampleStrategy is passed as a plain int to super.applyDownsample.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyDownsample(downsampleStrategy), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withDisallowHardware(boolean decoder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(decoder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "82ac1c9128277af60c14d6af04d59aaa");
        // The boolean named decoder is encoded as Byte for the proxy and passed as a primitive to
        // super.applyDisallowHardware.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyDisallowHardware(decoder), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withOverrideSize(int i, int mWidth) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(mWidth)}, this, changeQuickRedirect, false, "41bb60610f63da2efa559d5e019006da");
        // i and mWidth keep their order, so withOverrideSize(100, 200) becomes
        // super.applyOverrideSize(100, 200).
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyOverrideSize(i, mWidth), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withTheme(Resources.Theme theme) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{theme}, this, changeQuickRedirect, false, "d2394ec30418cb02ac5c55e0da717764");
        // Reached from applyTheme. theme goes to super.applyTheme without wrapping.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyTheme(theme), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withCircleCrop(DiskCacheStrategy diskCacheStrategy) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{diskCacheStrategy}, this, changeQuickRedirect, false, "b564a2ee98377fddcd6f33c996359bd6");
        // Wraps diskCacheStrategy before super.applyCircleCrop. A call through applyCircleCrop or
        // ofCircleCrop passes the value through wrapperContextForParams twice, and a direct call
        // passes it once.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyCircleCrop((DiskCacheStrategy) ZeusTransformUtils.wrapperContextForParams(diskCacheStrategy, DiskCacheStrategy.class, "jaldalix.plugin.union")), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions cloneOptions() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "764a8d1e80bab72e449057c5843b1ab3");
        // The body behind both clone and applyCloneOptions. The result of super.applyCloneOptions
        // is cast back to GlideRequestOptions, so it can be chained further with with* methods.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyCloneOptions(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final <T> GlideRequestOptions withOption(OptionKey<T> option, T value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{option, value}, this, changeQuickRedirect, false, "ea45212a2b61ec5a010e23f78e50d744");
        // The generic signature ties value to OptionKey<T> at compile time. super.applyOption then
        // receives both values as given.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyOption(option, value), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withResourceClass(Class<?> requestedClass) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestedClass}, this, changeQuickRedirect, false, "20aa84e2668798bd9ff0c64f11efaf9c");
        // requestedClass reaches super.applyResourceClass unchanged, whether it came from the raw
        // override or from ofResourceClass.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyResourceClass(requestedClass), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withEncodeFormat(Bitmap.CompressFormat format) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{format}, this, changeQuickRedirect, false, "cb529ed793f320ff1c05988e5262b3d8");
        // format reaches super.applyEncodeFormat unchanged. The override calls the same value
        // bitmapDecoder.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyEncodeFormat(format), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withFrameTime(long j) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, "aa43e35f7ccc8c1b4d738c653b946d5b");
        // The long is boxed only for the proxy, and super.applyFrameTime receives the primitive.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyFrameTime(j), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withTransition(DecodeOptions transitionOptions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transitionOptions}, this, changeQuickRedirect, false, "29cf709dedac9f7a2276b452d9bfa091");
        // transitionOptions is a DecodeOptions and passes to super.applyTransition without
        // wrapping.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyTransition(transitionOptions), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withFrameTransform(Placeholder frameTransformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{frameTransformation}, this, changeQuickRedirect, false, "4e8b3e40bc072933c24c2a7be485a1f7");
        // The Placeholder named frameTransformation goes to super.applyFrameTransform unchanged.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyFrameTransform(frameTransformation), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withNoTransform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c75ae8aa0f8b68102b2860ebb460fccf");
        // The argument-free no-transform setter. Its id string matches applyNoTransform only, not
        // applyNoTransformation or applyDontTransform.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyNoTransform(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withFitCenter() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "31dc965d9618513c289136cc71fe84ba");
        // Calls super.applyFitCenter. The locked fit-center instance is built from
        // withFitCenterTransform instead.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyFitCenter(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withCircleCropTransform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8219e8585c9c306d8bd3a6e41c8cad16");
        // The first step of circleCropTransformLocked, so its result is what that factory then
        // locks and caches.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyCircleCropTransform(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withBitmapTransform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "60d5519acd8b20b06995aae4d4385555");
        // Calls super.applyBitmapTransform with no arguments. No factory or locked instance uses
        // it.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyBitmapTransform(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withCenterCrop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a971ee7fc62dc41911402ac4743b2939");
        // The first step of centerCropLocked. Whatever super.applyCenterCrop returns is what
        // withLocked is then called on.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyCenterCrop(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withCenterInside() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "33f97fbd65e3dea80e286736c1031a1e");
        // Calls super.applyCenterInside. Only applyCenterInside calls it in this class.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyCenterInside(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withFitCenterTransform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "01042e3d998e82cc2a23a1fd5dd47b2e");
        // The first step of fitCenterTransformLocked, distinct from withFitCenter above.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyFitCenterTransform(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withNoTransformation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cf31e24bf3ca14e5574e75db377ec8c9");
        // Calls super.applyNoTransformation, a hook separate from applyNoTransform and
        // applyDontTransform.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyNoTransformation(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withNoAnimation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fd445ae80a76bdf860e80c416edb661d");
        // The first step of noAnimationLocked before it locks the instance.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyNoAnimation(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withTransformation(Transformation<Bitmap> transformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transformation}, this, changeQuickRedirect, false, "7a2700797fea7f049a4ea527031a41f8");
        // Wraps once before super. When reached from applyTransformation or ofTransformation, the
        // argument was already wrapped, so it gets two passes in total.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyTransformation((Transformation) ZeusTransformUtils.wrapperContextForParams(transformation, Transformation.class, "jaldalix.plugin.union")), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    @SafeVarargs
    public final GlideRequestOptions withTransformations(Transformation<Bitmap>... transformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transformation}, this, changeQuickRedirect, false, "d361bdce9c114bb400486ce3991cde79");
        // The varargs path does no wrapping, and the array goes to super.applyTransformations as
        // it is. A call with no arguments passes an empty array, which the proxy sees as one
        // element.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyTransformations(transformation), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withTransformationOfType(Transformation<Bitmap> transformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transformation}, this, changeQuickRedirect, false, "7069308161d7425e705f7f57497b6105");
        // Wraps once before super.applyTransformationOfType. Through the applyTransformationOfType
        // override, the value is wrapped twice.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyTransformationOfType((Transformation) ZeusTransformUtils.wrapperContextForParams(transformation, Transformation.class, "jaldalix.plugin.union")), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final <T> GlideRequestOptions withSourceClass(Class<T> rawClass, Transformation<T> transformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rawClass, transformation}, this, changeQuickRedirect, false, "f05dcf78e91aa7b3a8cba2ffd2fa04d4");
        // Class<T> and Transformation<T> share T, so direct callers must pass a transformation for
        // the same type as rawClass. The raw override does not enforce this.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applySourceClass(rawClass, (Transformation) ZeusTransformUtils.wrapperContextForParams(transformation, Transformation.class, "jaldalix.plugin.union")), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final <T> GlideRequestOptions withTargetEncoder(Class<T> targetClass, Transformation<T> transformation) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{targetClass, transformation}, this, changeQuickRedirect, false, "144964045649afcc5ebb9b5856772791");
        // Same shape as withSourceClass: targetClass passes through, and the transformation is
        // wrapped before super.applyTargetEncoder.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyTargetEncoder(targetClass, (Transformation) ZeusTransformUtils.wrapperContextForParams(transformation, Transformation.class, "jaldalix.plugin.union")), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withDontAnimate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d7c2c239a6081fa0d3c5d8386b3abec5");
        // The first step of dontAnimateLocked. The result of super.applyDontAnimate is then locked
        // and cached there.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyDontAnimate(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withDontTransform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "62e8f3300d575056d79da63a241fddf9");
        // The first step of dontTransformLocked before withLocked is applied.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyDontTransform(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withBaseOptions(BaseOptions baseOptions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseOptions}, this, changeQuickRedirect, false, "26c102fa27550f18472944c5f220fbb3");
        // The other options object goes to super.applyBaseOptions unchanged. The result is cast
        // back so the chain keeps this type.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyBaseOptions(baseOptions), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withSkipMemoryCacheFlag() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "587e060e9ed08d93059165e31ff91726");
        // Calls super.applySkipMemoryCacheFlag with no arguments. No factory uses it.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applySkipMemoryCacheFlag(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }

    public final GlideRequestOptions withLocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4431c5080249cf9c0c98b75790642892");
        // Every *Locked factory ends its chain here. Each cached instance is whatever
        // super.applyLocked returns after preCheckCast and the cast.
        return proxy != null ? (GlideRequestOptions) proxy.result : (GlideRequestOptions) ZeusTransformUtils.preCheckCast(super.applyLocked(), GlideRequestOptions.class, "jaldalix.plugin.union");
    }
}
