/*
 * Holds the collaborators of one verification flow (stack manager, verification manager, mode and
 * context), which a caller sets on the nested Builder before calling create. Fragment navigation
 * is handed to the stack manager. Parameter lookup, check-name updates and the typed view-model
 * getters go through the verification manager, and each getter scans its getVMS list in order for
 * the first entry of the requested class. Every method except the three plain Builder setters and
 * the constructor first asks PatchProxy for a replacement result, and returns or stops early when
 * that result is non-null. shareParams is a public, mutable map kept on the instance for callers
 * to read and write.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.content.Context;

import com.android.ttcjpaysdk.thirdparty.verify.mode.VerifyMode;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyInputPhoneVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyPasswordVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyUploadIDCardVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 此类作为共享结构，提供当前验证过程中的参数变量
 */
public class VerifyVMContext {
    /**
     * Static patch hook passed to every PatchProxy.proxy call in this class; the nested Builder
     * keeps its own separate hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public VerifyStackManager mStack;
    public VerifyBaseManager mManage;
    public VerifyMode mMode;
    public Map<String, String> shareParams = new HashMap<>();
    public boolean mDefaultCheck = true;
    public boolean mNormalCheck = false;
    public Context mContext;

    /**
     * Setters return the builder so calls can be chained; any setter left uncalled leaves its
     * field null in the built context.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context mContext;
        private VerifyMode mMode;
        private VerifyBaseManager mVerifyManage;
        private VerifyStackManager mStackManage;

        public VerifyVMContext create() {
            // When the patch hook yields a result, that object is returned instead of a newly
            // built context.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "eec8d10843f7bec5f54d99ef56f6d6fe");
            if (result != null) {
                return (VerifyVMContext) result.result;
            }
            // The constructor copies the builder's references, so calling a setter on this builder
            // later does not change a context already created.
            return new VerifyVMContext(this);
        }

        public Builder setStackManage(VerifyStackManager mStackManage) {
            this.mStackManage = mStackManage;
            return this;
        }

        public Builder setMode(VerifyMode mMode) {
            this.mMode = mMode;
            return this;
        }

        public Builder setVerifyManage(VerifyBaseManager verifyManage) {
            this.mVerifyManage = verifyManage;
            return this;
        }

        public Builder setContext(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "b2eb38f54230402d9bba848ff59cad06");
            if (result != null) {
                return (Builder) result.result;
            }
            // Unlike the other setters, this one goes through the patch hook and stores a wrapped
            // context rather than the argument itself.
            this.mContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            return this;
        }
    }

    public void startFragment(VerifyBaseFragment fragment, boolean hasRecord, int enterAnim, int exitAnim, boolean addToBackStack) {
        // The booleans are boxed as Byte 1 or 0 so they fit the Object array handed to the hook; a
        // non-null hook result skips the real call.
        if (PatchProxy.proxy(new Object[]{fragment, new Byte(hasRecord ? (byte) 1 : (byte) 0), new Integer(enterAnim), new Integer(exitAnim),
                new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "91007745afd3ca69a37cfde199cfde64") != null) {
            return;
        }
        // Requires mStack to have been set on the builder, since there is no null check before
        // this call.
        mStack.startFragment(fragment, hasRecord, enterAnim, exitAnim, addToBackStack);
    }

    public void finishFragment(VerifyBaseFragment fragment, boolean hasAnim) {
        if (PatchProxy.proxy(new Object[]{fragment, new Byte(hasAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c11a5389f3aa3d055c94032e4af47c8e") != null) {
            return;
        }
        // Removal goes through the same stack manager that startFragment uses, so it has the same
        // non-null requirement on mStack.
        mStack.finish(fragment, hasAnim);
    }

    /**
     * Package-private, so code outside this package can only obtain instances through
     * Builder.create.
     */
    VerifyVMContext(Builder builder) {
        this.mStack = builder.mStackManage;
        this.mManage = builder.mVerifyManage;
        this.mMode = builder.mMode;
        // The builder's context, already wrapped in setContext, is wrapped and cast-checked again
        // under the same "jaldalix.plugin.union" tag before it is stored.
        this.mContext = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(builder.mContext, "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union");
    }

    public VerifyCommonParams getVerifyParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "90bba4351baca508563b99fbcf07a7e3");
        if (result != null) {
            return (VerifyCommonParams) result.result;
        }
        // Reads from the verification manager on every call and caches nothing here; a null
        // mManage throws instead of returning null.
        return mManage.getVerifyParams();
    }

    public VerifySmsVM getSmsVM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b2d95d76df1f7ae94f1fe313eb054145");
        if (result != null) {
            return (VerifySmsVM) result.result;
        }
        // Returns the first entry in the manager's view-model list that is a VerifySmsVM, or null
        // if none matches. Any exception during the scan is caught and also becomes null,
        // including one from a null manager or a null list. For a list of [password VM, SMS VM,
        // SMS VM], the second entry is returned and the third is never examined.
        try {
            Iterator iterator = mManage.getVMS().iterator();

            while (iterator.hasNext()) {
                // Each element is cast-checked as VerifyBaseVM under the plugin tag, and
                // ZeusTransformUtils.instanceOf is used for the type test instead of a plain
                // instanceof.
                VerifyBaseVM par = (VerifyBaseVM) ZeusTransformUtils.preCheckCast(iterator.next(), VerifyBaseVM.class, "jaldalix.plugin.union");
                if (ZeusTransformUtils.instanceOf(par, VerifySmsVM.class)) {
                    return (VerifySmsVM)ZeusTransformUtils.preCheckCast(par, VerifySmsVM.class, "jaldalix.plugin.union");
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public VerifyPasswordVM getPwdVM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "aff862a395d12cba32a65bffabbc2a1c");
        if (result != null) {
            return (VerifyPasswordVM) result.result;
        }
        try {
            // Uses the same first-match scan as getSmsVM, here for VerifyPasswordVM; if several
            // are present, list order decides which one is returned.
            Iterator iterator = mManage.getVMS().iterator();

            while (iterator.hasNext()) {
                VerifyBaseVM par = (VerifyBaseVM) ZeusTransformUtils.preCheckCast(iterator.next(), VerifyBaseVM.class, "jaldalix.plugin.union");
                if (ZeusTransformUtils.instanceOf(par, VerifyPasswordVM.class)) {
                    return (VerifyPasswordVM)ZeusTransformUtils.preCheckCast(par, VerifyPasswordVM.class, "jaldalix.plugin.union");
                }
            }
        } catch (Exception e) {
            // Any exception while scanning is turned into null, so a caller cannot tell a failed
            // lookup from a missing password view model.
            return null;
        }
        return null;
    }

    public VerifyInputPhoneVM getInputPhoneVM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "98c6d40dd3537b3eac9cf4d17c1c98b1");
        if (result != null) {
            return (VerifyInputPhoneVM) result.result;
        }
        try {
            // Uses the same first-match scan, selecting VerifyInputPhoneVM; it returns null when
            // no entry matches or the scan throws.
            Iterator iterator = mManage.getVMS().iterator();

            while (iterator.hasNext()) {
                VerifyBaseVM par = (VerifyBaseVM) ZeusTransformUtils.preCheckCast(iterator.next(), VerifyBaseVM.class, "jaldalix.plugin.union");
                if (ZeusTransformUtils.instanceOf(par, VerifyInputPhoneVM.class)) {
                    return (VerifyInputPhoneVM)ZeusTransformUtils.preCheckCast(par, VerifyInputPhoneVM.class, "jaldalix.plugin.union");
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public VerifyUploadIDCardVM getUploadIDCardVM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5bb50d42d9f6fe01e1fab50e4aa75e50");
        if (result != null) {
            return (VerifyUploadIDCardVM) result.result;
        }
        try {
            // Uses the same first-match scan, selecting VerifyUploadIDCardVM; it returns null when
            // no entry matches or the scan throws.
            Iterator iterator = mManage.getVMS().iterator();

            while (iterator.hasNext()) {
                VerifyBaseVM par = (VerifyBaseVM) ZeusTransformUtils.preCheckCast(iterator.next(), VerifyBaseVM.class, "jaldalix.plugin.union");
                if (ZeusTransformUtils.instanceOf(par, VerifyUploadIDCardVM.class)) {
                    return (VerifyUploadIDCardVM)ZeusTransformUtils.preCheckCast(par, VerifyUploadIDCardVM.class, "jaldalix.plugin.union");
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public VerifyFaceVM getVerifyFaceVM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e191a08f060585002611db4eb235c8e9");
        if (result != null) {
            return (VerifyFaceVM) result.result;
        }
        try {
            // Uses the same first-match scan, selecting VerifyFaceVM; it returns null when no
            // entry matches or the scan throws.
            Iterator iterator = mManage.getVMS().iterator();

            while (iterator.hasNext()) {
                VerifyBaseVM par = (VerifyBaseVM) ZeusTransformUtils.preCheckCast(iterator.next(), VerifyBaseVM.class, "jaldalix.plugin.union");
                if (ZeusTransformUtils.instanceOf(par, VerifyFaceVM.class)) {
                    return (VerifyFaceVM)ZeusTransformUtils.preCheckCast(par, VerifyFaceVM.class, "jaldalix.plugin.union");
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public void setCheckName(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, "12612b32b1a3bd54f78ce1ba2bb32141") != null) {
            return;
        }
        // A null manager makes this a silent no-op; it is the only explicit null check on mManage
        // in this class.
        if (mManage != null) {
            mManage.setCheckName(name);
        }
    }
}
