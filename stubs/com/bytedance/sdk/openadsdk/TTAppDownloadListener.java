/*
 * Stand-in for the com.bytedance.sdk.openadsdk ad SDK, which no registry serves: only the members
 * this app calls, written from its callers. A banner request answers on the main thread with one
 * ad whose render() hands a plain grey placeholder view to onRenderSuccess.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
