/*
 * Keeps at most one loaded Pangle fullscreen video and exposes it to the script through
 * IronSource-named actions and events, with helpers the banner shares. init stores the loader,
 * reads the slot id from manifest meta-data and starts the first load. A finished load stores the
 * ad and emits onInterstitialAdReady, and closing a shown ad loads the next. Showing hands the ad
 * over and clears the field.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge

/** Emits ironsrc:METHOD with data {"method": METHOD, "params": {}}, as TTAdImpl does. */
internal fun emitIronSrc(method: String) {
    val jsonObject = JSONObject().fluentPut("method", method).fluentPut("params", JSONObject())
    BridgeAPI.emit("ironsrc:$method", jsonObject.toJSONString())
}

/** Registers an action as TTAdImpl does: it runs on the UI thread and answers what logic returns. */
internal fun registerUiAction(name: String, logic: () -> String) {
    GleeBridge.registerAction(name) { _, callback ->
        Cocos2dxHelper.getActivity().runOnUiThreadSafe { BridgeAPI.doCallback(callback, logic()) }
    }
}

object TTAdFullscreenAd {
    private var sTTAdNative: TTAdNative? = null
    private var sFullScreenVideoAd: TTFullScreenVideoAd? = null
    private var slotId = ""

    fun registerListener() {
        registerUiAction("ironsrc:IronSource.isInterstitialReady") {
            // A false answer also starts a load, so a later check can answer true.
            val available = null != sFullScreenVideoAd
            if (!available) {
                loadAd()
            }
            JSONObject().fluentPut("available", available).toJSONString()
        }
        registerUiAction("ironsrc:IronSource.showInterstitial") {
            // With no ad this call is skipped and the script still gets an empty answer. Clearing
            // afterwards keeps the same ad from being shown twice.
            sFullScreenVideoAd?.showFullScreenVideoAd(Cocos2dxHelper.getActivity())
            sFullScreenVideoAd = null
            ""
        }
    }

    fun init(native: TTAdNative) {
        sTTAdNative = native
        slotId = BridgeAPI.getMetaValue("TTAD_FULLSCREEN_ADVERT_SLOTID")
        loadAd()
    }

    private fun loadAd() {
        val native = sTTAdNative ?: return
        // Cleared first, so isInterstitialReady answers false until this load finishes.
        sFullScreenVideoAd = null
        val adSlot = AdSlot.Builder().setCodeId(slotId).setOrientation(1).build()
        native.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            // A failed load only logs; nothing is emitted, and the next isInterstitialReady tries
            // again.
            override fun onError(code: Int, message: String) {
                Log.d("ttad", message)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                sFullScreenVideoAd = ad
                emitIronSrc("onInterstitialAdReady")
                ad.setFullScreenVideoAdInteractionListener(object :
                    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        emitIronSrc("onInterstitialAdOpened")
                    }

                    override fun onAdClose() {
                        emitIronSrc("onInterstitialAdClosed")
                        loadAd()
                    }
                })
            }
        })
    }
}
