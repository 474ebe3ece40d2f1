// Stand-in for the ad SDK's ad request (com.bytedance.sdk.openadsdk): the slot's code id and the
// sizes and count asked for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private int adCount;

    public String getCodeId() {
        return codeId;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewAcceptedWidth = width;
            slot.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setNativeAdType(int nativeAdType) {
            return this;
        }

        public Builder setAdloadSeq(int adloadSeq) {
            return this;
        }

        public Builder setPrimeRit(String primeRit) {
            return this;
        }

        public Builder setExternalABVid(int... vids) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
