package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle ad SDK (not served here): no ad service, ads are played locally. */
public class TTAdSdk {
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
