/*
 * Read-only view of six config values built through ConfigBuilder. build() copies the builder's
 * fields into a fresh ConfigData, so changing the builder afterwards does not alter a config
 * already built. Each getter reads straight from that ConfigData. BridgeSettings reads isEnabled()
 * and getPayload() from the config that BridgeService returns.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LazyConfig {
    public static ChangeQuickRedirect patchRedirect;
    private ConfigData data;

    /**
     * Private, as is the ConfigData constructor, so code outside this class can only obtain one
     * through the builder.
     */
    private LazyConfig(ConfigData configData) {
        this.data = configData;
    }

    public int getType() {
        return this.data.type;
    }

    public String getTitle() {
        return this.data.title;
    }

    public String getUrl() {
        return this.data.url;
    }

    public String getLabel() {
        return this.data.label;
    }

    public boolean isEnabled() {
        return this.data.enabled;
    }

    public String getPayload() {
        return this.data.payload;
    }

    /**
     * Fields left unset reach the config as Java defaults: type 0, enabled false and null strings;
     * each setter returns this so calls chain.
     */
    public static class ConfigBuilder {
        public static ChangeQuickRedirect patchRedirect;
        private int type;
        private String title;
        private String url;
        private String label;
        private boolean enabled;
        private String payload;

        public ConfigBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ConfigBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ConfigBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public ConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ConfigBuilder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Each call makes a new ConfigData, so one builder can produce several independent
         * configs.
         */
        public LazyConfig build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2dfea9feff23214b800160c6befd1076");
            if (proxy != null) {
                return (LazyConfig) proxy.result;
            }
            ConfigData configData = new ConfigData();
            configData.label = this.label;
            configData.type = this.type;
            configData.title = this.title;
            configData.url = this.url;
            configData.enabled = this.enabled;
            configData.payload = this.payload;
            return new LazyConfig(configData);
        }
    }

    /**
     * The fields are public and mutable, but only LazyConfig code can create a ConfigData, and
     * LazyConfig's getters hand out field values, never the object.
     */
    public static class ConfigData {
        public int type;
        public String title;
        public String url;
        public String label;
        public boolean enabled;
        public String payload;

        private ConfigData() {
        }
    }
}
