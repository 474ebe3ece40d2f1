// Stand-in for the ad SDK's ad manager (com.bytedance.sdk.openadsdk): makes the loader that
// requests ads for one context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
