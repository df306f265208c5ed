/*
 * Stand-in for the com.bytedance.sdk.openadsdk ad SDK, which no registry serves: only the members
 * this app calls, written from its callers. A banner request answers on the main thread with one
 * ad whose render() hands a plain grey placeholder view to onRenderSuccess.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
