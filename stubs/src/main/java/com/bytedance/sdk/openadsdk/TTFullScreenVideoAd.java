package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Stand-in for a Pangle fullscreen video: a show plays as a viewer who watches to the end. */
public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TTAdNative.post(() -> {
            listener.onAdShow();
            listener.onAdClose();
        });
    }
}
