/*
 * Unlike Pangle, this stub fetches no ad. Each load posts its answer to the main looper: a made ad
 * when the slot has a code id, else onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pangle ad loader: a load with a slot id answers loaded, without one an error,
 * on the main thread after the call returns.
 */
public class TTAdNative {
    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void load(AdSlot slot, ErrorListener listener, Runnable loaded) {
        post(TextUtils.isEmpty(slot.codeId) ? () -> listener.onError(40004, "no slot id") : loaded);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, listener, () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener, () -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(context, slot))));
    }
}
