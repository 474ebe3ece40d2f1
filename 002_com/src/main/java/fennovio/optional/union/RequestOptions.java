/*
 * Immutable set of four request flags plus a tag, built through OptionsBuilder. Each flag is
 * stored as a nullable Boolean, and each flag getter maps null to false; getTag alone returns the
 * raw value. The builder starts with secure set to true and the other flags unset.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RequestOptions {
    public static ChangeQuickRedirect patchRedirect;
    private String tag;
    private Boolean secure;
    private Boolean retry;
    private Boolean enabled;
    private Boolean cacheable;

    /**
     * The argument order differs from the field order, with enabled first; build() passes its
     * values in this order.
     */
    private RequestOptions(Boolean enabled, String tag, Boolean secure, Boolean retry, Boolean cacheable) {
        this.enabled = enabled;
        this.tag = tag;
        this.secure = secure;
        this.retry = retry;
        this.cacheable = cacheable;
    }

    public Boolean isEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f911a22f0bdd12d82fbcdf0409568efa");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        Boolean value = this.enabled;
        return value != null ? value : Boolean.valueOf(false);
    }

    /**
     * No fallback here: returns null when setTag was never called.
     */
    public String getTag() {
        return this.tag;
    }

    public Boolean isSecure() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b6415f3b6784041521ae3ac01019641c");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        Boolean value = this.secure;
        return value != null ? value : Boolean.valueOf(false);
    }

    public Boolean isRetry() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7a24b1c1822dbc4107f1a40019b48263");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        Boolean value = this.retry;
        return value != null ? value : Boolean.valueOf(false);
    }

    public Boolean isCacheable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bde5149c5f95fcdf6cf2289a16c61395");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        Boolean value = this.cacheable;
        return value != null ? value : Boolean.valueOf(false);
    }

    /**
     * Setters store values as given and return this for chaining; for example new
     * OptionsBuilder().setRetry(true).build() reads enabled false, secure true, retry true and
     * cacheable false.
     */
    public static class OptionsBuilder {
        public static ChangeQuickRedirect patchRedirect;
        private String tag;
        private Boolean enabled;
        /**
         * Defaults to true, so build() without setSecure gives isSecure() true while the other
         * flags read false; setSecure(null) clears it and makes isSecure() false.
         */
        private Boolean secure = Boolean.valueOf(true);
        private Boolean retry;
        private Boolean cacheable;

        @Deprecated
        public OptionsBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public OptionsBuilder setEnabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public OptionsBuilder setSecure(Boolean secure) {
            this.secure = secure;
            return this;
        }

        public OptionsBuilder setRetry(Boolean retry) {
            this.retry = retry;
            return this;
        }

        public OptionsBuilder setCacheable(Boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        /**
         * Copies the builder's current values into a new instance, so the builder can be reused
         * and changed without affecting options already built.
         */
        public RequestOptions build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c8da46276a13e33e2bba46fa1f45fcfe");
            if (proxy != null) {
                return (RequestOptions) proxy.result;
            }
            return new RequestOptions(this.enabled, this.tag, this.secure, this.retry, this.cacheable);
        }
    }
}
