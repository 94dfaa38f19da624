/*
 * Shows one Pangle express banner, requested at 320 by 50 dp, across the bottom of the activity's
 * content. The banner is driven by the script's IronSource-named loadBanner and destroyBanner
 * actions, and init must hand over the loader first. A newly loaded banner replaces the one on
 * screen and is announced as onBannerAdLoaded.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import org.cocos2dx.lib.Cocos2dxHelper

object TTAdBannerAdvert {
    private var sTTAdNative: TTAdNative? = null
    private var sBannerAd: TTNativeExpressAd? = null

    fun init(native: TTAdNative) {
        sTTAdNative = native
    }

    fun registerActions() {
        registerUiAction("ironsrc:IronSource.loadBanner") {
            loadBanner()
            ""
        }
        registerUiAction("ironsrc:IronSource.destroyBanner") {
            destroyBanner()
            ""
        }
    }

    private fun loadBanner() {
        // Before init this returns quietly, and the script still gets its empty answer.
        val native = sTTAdNative ?: return
        val adSlot = AdSlot.Builder()
            .setCodeId(MTTAdConfig.bannderADPlacementId)
            .setExpressViewAcceptedSize(320f, 50f)
            .build()
        native.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                Log.d("ttad", message)
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // Taking down the previous banner first keeps repeated loads from stacking views.
                destroyBanner()
                val ad = ads[0]
                sBannerAd = ad
                val params = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM)
                Cocos2dxHelper.getActivity().addContentView(ad.expressAdView, params)
                emitIronSrc("onBannerAdLoaded")
            }
        })
    }

    private fun destroyBanner() {
        val ad = sBannerAd ?: return
        // Cleared before the view is removed, so a second destroyBanner, or one before any load,
        // does nothing.
        sBannerAd = null
        (ad.expressAdView.parent as? ViewGroup)?.removeView(ad.expressAdView)
        ad.destroy()
    }
}
