package com.bytedance.ttgame.tob.optional.ad.api.config;

/**
 * One ad request: which slot (code id), for which business (biz id), and how the ad is shown.
 * Built with {@link Builder}.
 */
public class AdConfig {
    private String codeId;
    private String bizId;
    private boolean autoPlay;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private boolean supportDeepLink;
    private int adCount = 1;
    private String mediaExtra;
    private String userId;
    private int orientation;
    private int nativeAdType;
    private int adloadSeq;
    private String primeRit;
    private int[] externalABVid;

    private AdConfig() {
    }

    public String getCodeId() {
        return codeId;
    }

    /**
     * Replaces the code id with the one resolved for the ad kind being loaded.
     */
    public void updateCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getBizId() {
        return bizId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getImageAcceptedWidth() {
        return imageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return imageAcceptedHeight;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public String getUserId() {
        return userId;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getNativeAdType() {
        return nativeAdType;
    }

    public int getAdloadSeq() {
        return adloadSeq;
    }

    public String getPrimeRit() {
        return primeRit;
    }

    public int[] getExternalABVid() {
        return externalABVid;
    }

    public static class Builder {
        private final AdConfig config = new AdConfig();

        public Builder bizId(String bizId) {
            config.bizId = bizId;
            return this;
        }

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder supportDeepLink(boolean supportDeepLink) {
            config.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder imageAcceptedSize(int width, int height) {
            config.imageAcceptedWidth = width;
            config.imageAcceptedHeight = height;
            return this;
        }

        /**
         * The game's user, against whom a reward is verified.
         */
        public Builder userId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder orientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder autoPlay(boolean autoPlay) {
            config.autoPlay = autoPlay;
            return this;
        }

        public Builder expressViewAcceptedSize(float width, float height) {
            config.expressViewAcceptedWidth = width;
            config.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder adCount(int adCount) {
            config.adCount = adCount;
            return this;
        }

        public Builder mediaExtra(String mediaExtra) {
            config.mediaExtra = mediaExtra;
            return this;
        }

        public Builder nativeAdType(int nativeAdType) {
            config.nativeAdType = nativeAdType;
            return this;
        }

        public Builder adloadSeq(int adloadSeq) {
            config.adloadSeq = adloadSeq;
            return this;
        }

        public Builder primeRit(String primeRit) {
            config.primeRit = primeRit;
            return this;
        }

        public Builder externalABVid(int... externalABVid) {
            config.externalABVid = externalABVid;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
