/*
 * Builds a WeChat Pay request from the prepay JSON in the request's extraStr and reports the
 * outcome to PayWrapper. init must run first, to read the app id from manifest meta-data and
 * register this channel as WechatPay. A request WeChat does not accept fails at once; otherwise
 * onResp ends the payment later.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.cocos2dx.lib.Cocos2dxHelper

object WechatPay : PayInterface {
    @JvmField
    var mAppId: String = ""

    fun init() {
        mAppId = BridgeAPI.getMetaValue("WECHAT_APPID")
        PayWrapper.registerPay("WechatPay", this)
    }

    override fun pay(jsonObject: JSONObject) {
        // extraStr holds JSON as a string, so it is parsed a second time; each PayReq field takes
        // the lowercase key of the same name.
        val prepay = JSON.parseObject(jsonObject.getString("extraStr"))
        val req = PayReq()
        req.appId = prepay.getString("appid")
        req.partnerId = prepay.getString("partnerid")
        req.prepayId = prepay.getString("prepayid")
        req.packageValue = prepay.getString("package")
        req.nonceStr = prepay.getString("noncestr")
        req.timeStamp = prepay.getString("timestamp")
        req.sign = prepay.getString("sign")
        val api = WXAPIFactory.createWXAPI(Cocos2dxHelper.getActivity(), mAppId)
        api.registerApp(mAppId)
        // Without this branch, a request that never left would keep the payment pending with no
        // answer to the script.
        if (!api.sendReq(req)) {
            Log.e("paywrapper", "wechatPay request not sent")
            PayWrapper.onPayResult(false)
        }
    }

    /** WechatPayResult hands WeChat's answer here; it ends the pending payment. */
    fun onResp(errCode: Int, msg: String) {
        Log.d("paywrapper", "wechatPay result $errCode $msg")
        PayWrapper.onPayResult(errCode == BaseResp.ErrCode.ERR_OK)
    }
}
