/*
 * Serves bridge actions and events prefixed "ironsrc:" with rewarded video ads from TTAdSdk. init
 * only registers the actions; the SDK itself starts in doInit, when script code calls the init
 * action. Static fields hold the shared state. loadAd fills sttRewardVideoAd asynchronously, the
 * availability query reads it and starts a load when it is empty, showing an ad consumes it, and
 * closing an ad requests the next one. Ad events are emitted as JSON of the form {"method": name,
 * "params": {...}}.
 */
package com.dravitia.gleesdk.apiwrapper.ttad;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.GleeBridge;
import org.cocos2dx.lib.GleeBridgeAction;
import org.cocos2dx.lib.GleeBridgeCallback;

public class TTAdImpl {
    private static TTAdNative sTTAdNative;

    /**
     * Set only in doInit. get throws until it is true, and init checks it so it does nothing once
     * the SDK is running.
     */
    private static boolean sInit = false;

    /**
     * Must be set to true through setEnabled before init, or init returns without registering any
     * action.
     */
    public static boolean ttadEnabled = false;

    public static void setEnabled(boolean enabled)
    {
        ttadEnabled = enabled;
    }

    public static boolean getEnabled()
    {
        return ttadEnabled;
    }

    /**
     * Throws if called before doInit. doInit sets sInit first, so its own call to get succeeds.
     */
    public static TTAdManager get()
    {
        if(!sInit)
        {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        return TTAdSdk.getAdManager();
    }

    // 穿山甲
    public static void init()
    {
        if (sInit == true || ttadEnabled == false) {
            return;
        }
        // The slot id is read from metadata here, once, and reused by every later loadAd call.
        ttSlotId = BridgeAPI.INSTANCE.getMetaValue("TTAD_VEDIO_ADVERT_SLOTID");

        // 接入ironsource联运接口
        GleeBridge.registerAction("ironsrc:IronSource.init", new GleeBridgeAction() {
            @Override
            public void logic(String action, final GleeBridgeCallback callback) {
                Log.d("ironsrc", "ironsrc:IronSource.init");
                // doInit runs on the UI thread before the callback fires, so the script learns of
                // init only after the SDK exists. No ad is loaded here; the first load happens on
                // the first availability query.
                Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        doInit();
                        BridgeAPI.INSTANCE.doCallback(callback, "");
                    }
                });
            }
        });

        // Only acknowledges the call. Ad events go out through BridgeAPI.emit whether or not this
        // action was called.
        GleeBridge.registerAction("ironsrc:IronSource.setRewardedVideoListener", new GleeBridgeAction() {
            @Override
            public void logic(String action, final GleeBridgeCallback callback) {
                Log.d("ironsrc", "ironsrc:IronSource.setRewardedVideoListener");
                Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        BridgeAPI.INSTANCE.doCallback(callback, "");
                    }
                });
            }
        });

        GleeBridge.registerAction("ironsrc:IronSource.isRewardedVideoAvailable", new GleeBridgeAction() {
            @Override
            public void logic(String action, final GleeBridgeCallback callback) {
                Log.d("ironsrc", "ironsrc:IronSource.isRewardedVideoAvailable");
                Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        // Answers with the current state first, then starts a load if no ad is
                        // held. For example, the first query returns {"available":true/false} as
                        // false and calls loadAd(ttSlotId, 1). The new ad is reported later
                        // through the onRewardedVideoAvailabilityChanged event, not through this
                        // callback.
                        boolean adLoaded = isAdLoaded();
                        JSONObject jsonObject = new JSONObject();
                       jsonObject.put("available", adLoaded) ;
                        BridgeAPI.INSTANCE.doCallback(callback, jsonObject.toJSONString());
                        if(!adLoaded)
                        {
                            loadAd(ttSlotId, 1);
                        }
                    }
                });
            }
        });

        GleeBridge.registerAction("ironsrc:IronSource.showRewardedVideo", new GleeBridgeAction() {
            @Override
            public void logic(String action, final GleeBridgeCallback callback) {
                Log.d("ironsrc", "ironsrc:IronSource.showRewardedVideo");
                Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        // The ad is dropped after showing, so each loaded ad is shown at most
                        // once. With no ad, nothing is shown, no failure event is emitted, and the
                        // callback still receives an empty string.
                        if(null != sttRewardVideoAd)
                        {
                            sttRewardVideoAd.showRewardVideoAd(Cocos2dxHelper.getActivity());
                            sttRewardVideoAd = null;
                        }
                        BridgeAPI.INSTANCE.doCallback(callback, "");
                    }
                });
            }
        });

        sttRewardVideoAd = null;

        // The fullscreen and banner helpers register their hooks now. They receive the shared
        // TTAdNative only later, from doInit.
        TTAdFullscreenAd.INSTANCE.registerListener();
        TTAdBannerAdvert.INSTANCE.registerActions();
    }

    private static void doInit()
    {
        // SDK init takes the application context, while createAdNative below takes the activity
        // itself.
        Context context = Cocos2dxHelper.getActivity().getApplicationContext();
        TTAdSdk.init(context, buildConfig(context));
        // sInit must be true before the next line, because get throws otherwise.
        sInit = true;
        sTTAdNative = get().createAdNative(Cocos2dxHelper.getActivity());
        sttRewardVideoAd = null;

        TTAdFullscreenAd.INSTANCE.init(sTTAdNative);
        TTAdBannerAdvert.INSTANCE.init(sTTAdNative);
    }

    private static TTAdConfig buildConfig(Context context) {
        // The app id is stored in MTTAdConfig and read back for the builder; the banner slot id is
        // only stored there.
        MTTAdConfig.INSTANCE.setAppid(BridgeAPI.INSTANCE.getMetaValue("TTAD_ADVERT_APPID"));
        MTTAdConfig.INSTANCE.setBannderADPlacementId(BridgeAPI.INSTANCE.getMetaValue("TTAD_BANNER_ADVERT_SLOTID"));
        return new TTAdConfig.Builder()
                .appId(MTTAdConfig.INSTANCE.getAppid())
                .useTextureView(false) //是否使用TextureView控件播放视频
                .appName("彩虹岛农场")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true)
                .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }

    private static TTRewardVideoAd sttRewardVideoAd;
    private static boolean sAdLoaded;
    private static String ttSlotId = "";
    /**
     * Availability means only that an ad object is held. onRewardVideoCached is empty, so caching
     * is not checked.
     */
    private static boolean isAdLoaded()
    {
        return ( null != sttRewardVideoAd );
    }
    private static void loadAd(String codeId, int orientation) {
        // Returns silently before doInit has run, so an availability query made that early starts
        // no load.
        if ( sTTAdNative == null ) {
            return;
        }
        // The current ad is cleared before the request, so availability reads false while it is
        // pending. If the request fails (onError), the field stays null until the next query or a
        // close starts another load.
        sttRewardVideoAd = null;

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        //请求广告
        sTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("ttad", message);
            }

            @Override
            //视频资源缓存到本地的回调
            public void onRewardVideoCached() {
            }

            //视频广告素材加载完成的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d("ttad", "rewardVideoAd loaded");
                // Stores the ad for the show action, then emits availability true. No matching
                // false event is emitted when the ad is cleared.
                sttRewardVideoAd = ad;

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("method", "onRewardedVideoAvailabilityChanged");

                JSONObject params = new JSONObject();
                params.put("available",true);
                jsonObject.put("params", params);

                BridgeAPI.INSTANCE.emit("ironsrc:onRewardedVideoAvailabilityChanged", jsonObject.toJSONString());

                // A fresh interaction listener is attached to each loaded ad, and it drives the
                // remaining events.
                sttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    //视频广告播放时的交互回调
                    @Override
                    public void onAdShow() {
                        Log.d("ttad", "rewardVideoAd show");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("method", "onRewardedVideoAdStarted");

                        JSONObject params = new JSONObject();
                        jsonObject.put("params", params);

                        BridgeAPI.INSTANCE.emit("ironsrc:onRewardedVideoAdStarted", jsonObject.toJSONString());

                    }

                    //视频广告点击条回调
                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("ttad", "rewardVideoAd bar click");
                    }

                    //视频广告关闭回调
                    @Override
                    public void onAdClose() {
                        Log.d("ttad", "rewardVideoAd close");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("method", "onRewardedVideoAdClosed");

                        JSONObject params = new JSONObject();
                        jsonObject.put("params", params);

                        BridgeAPI.INSTANCE.emit("ironsrc:onRewardedVideoAdClosed", jsonObject.toJSONString());

                        // Requests the next ad as soon as one closes, so the following
                        // availability query can find it ready.
                        loadAd(ttSlotId, 1);
                    }

                    //视频广告播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.d("ttad", "rewardVideoAd complete");
                        JSONObject jsonObject = new JSONObject();
                        // The reward event is tied to video completion; onRewardVerify below does
                        // nothing.
                        jsonObject.put("method", "onRewardedVideoAdRewarded");

                        JSONObject params = new JSONObject();
                        jsonObject.put("params", params);

                        BridgeAPI.INSTANCE.emit("ironsrc:onRewardedVideoAdRewarded", jsonObject.toJSONString());
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("ttad", "rewardVideoAd error");
                        JSONObject jsonObject = new JSONObject();
                        // No reload follows a playback error. The ad was already cleared when
                        // shown, so the next availability query starts a new load.
                        jsonObject.put("method", "onRewardedVideoAdShowFailed");

                        JSONObject params = new JSONObject();
                        jsonObject.put("params", params);

                        BridgeAPI.INSTANCE.emit("ironsrc:onRewardedVideoAdShowFailed", jsonObject.toJSONString());
                    }

                    //视频广告奖励验证回调：rewardVerify，是否有效，rewardAmount，奖励的数量，rewardName：奖励的名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }
                });
            }
        });
    }
}
