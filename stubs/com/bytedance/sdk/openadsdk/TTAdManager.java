/*
 * Stand-in for the com.bytedance.sdk.openadsdk ad SDK, which no registry serves: only the members
 * this app calls, written from its callers. A banner request answers on the main thread with one
 * ad whose render() hands a plain grey placeholder view to onRenderSuccess.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSDKVersion() {
        return "stand-in";
    }
}
