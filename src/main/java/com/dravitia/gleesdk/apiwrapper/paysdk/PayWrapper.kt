/*
 * Exposes payment operations to the bridge layer as three named actions: request a payment,
 * consume a purchase and query item info. A payment request goes to the PayInterface registered
 * for its payWay, or to GleeCore when none is registered. A registered PayInterface reports back
 * later through onPayResult, which runs the one callback stored by the most recent request, so
 * registerPay must run before the requests it should handle. All three actions return their
 * results as fastjson objects that carry a "code" field.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.core.ConsumeListener
import com.dravitia.core.GleeCore
import com.dravitia.core.PayErrorCode
import com.dravitia.core.PayListener
import com.dravitia.core.QueryItemInfoListener
import com.dravitia.gleesdk.AppsFlyerSDK
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI

object PayWrapper {
    /**
     * Keyed by the request's payWay string; registering the same payWay again replaces the earlier
     * implementation.
     */
    val payInterfaceMap: MutableMap<String, PayInterface> = mutableMapOf()
    var mPayResultCallback: ((Boolean) -> Unit)? = null

    fun registerPay(payWay: String, pay: PayInterface) {
        payInterfaceMap[payWay] = pay
    }

    /**
     * Does nothing when no request is pending or the pending one has already been answered.
     */
    fun onPayResult(result: Boolean) {
        mPayResultCallback?.invoke(result)
    }

    fun registerActions() {
        BridgeAPI.registerAction("paywrapper:requestPay") { data, callback ->
            val payWay = data.getString("payWay")
            val sku = data.getString("sku")
            // fastjson's getDoubleValue and getIntValue return 0 for a missing key, so a request
            // without price or count still goes ahead.
            val price = data.getDoubleValue("price")
            val count = data.getIntValue("count")
            val currency = data.getString("currency")
            // Only one payment can be pending: a new request replaces the previous callback. It
            // clears itself first, so a repeated onPayResult does nothing, and it returns the
            // original request data with the result's code.
            mPayResultCallback = { result ->
                mPayResultCallback = null
                AppsFlyerSDK.logPurchased(
                    sku,
                    price,
                    price,
                    count,
                    currency,
                    payWay,
                    result
                )
                data.put("code", if (result) PayErrorCode.PAY_SUCCESS.ordinal else PayErrorCode.PAY_FAILED.ordinal)
                callback(data)
            }
            // The log runs on its own thread, so payment does not wait for it; any exception from
            // it is logged and ignored.
            Thread {
                try {
                    AppsFlyerSDK.logRequestPay(sku, price, count, currency)
                } catch (e: Exception) {
                    Log.e("paywrapper", "统计支付日志异常")
                }
            }.start()
            // A missing or unregistered payWay finds nothing here and falls through to GleeCore.
            val payInterface = payInterfaceMap[payWay]
            if (null != payInterface) {
                // The implementation receives the whole request object, and its outcome reaches
                // the caller only if it later calls onPayResult.
                payInterface.pay(data)
            } else {
                // On this path the reply is built inside the listener, and AppsFlyer logs the
                // purchase with payWay "unknown" rather than the requested one.
                GleeCore.getInstance().requestPay(sku, object : PayListener {
                    override fun onPaySuccess(responseCode: Int, purchaseData: String) {
                        val result = JSONObject()
                        result.put("code", PayErrorCode.PAY_SUCCESS.ordinal)
                        // purchaseData is a JSON object whose "purchaseData" field is itself a
                        // JSON string; that inner string is parsed again so its purchaseToken can
                        // be copied to the outer level. A string that does not parse to an object
                        // makes the cast throw.
                        val purchaseDataObj = JSONObject.parse(purchaseData) as JSONObject
                        val purchaseDataDataObj =
                            JSONObject.parse(purchaseDataObj.getString("purchaseData")) as JSONObject
                        purchaseDataObj.put(
                            "purchaseToken",
                            purchaseDataDataObj.getString("purchaseToken")
                        )
                        purchaseDataObj.put("responseCode", responseCode)
                        result.put("data", purchaseDataObj)
                        result.put("message", null)
                        // The caller gets its reply before the purchase is logged.
                        callback(result)
                        AppsFlyerSDK.logPurchased(
                            sku,
                            price,
                            price,
                            count,
                            currency,
                            "unknown",
                            true
                        )
                    }

                    override fun onPayFailed(
                        responseCode: Int,
                        errCode: PayErrorCode,
                        errMsg: String
                    ) {
                        val result = JSONObject()
                        // As on success, the code is the enum's ordinal, so bridge callers compare
                        // against ordinal positions and not against responseCode, which goes
                        // inside data.
                        result.put("code", errCode.ordinal)
                        val dataObj = JSONObject()
                        dataObj.put("responseCode", responseCode)
                        result.put("data", dataObj)
                        result.put("message", errMsg)
                        callback(result)
                        AppsFlyerSDK.logPurchased(
                            sku,
                            price,
                            price,
                            count,
                            currency,
                            "unknown",
                            false
                        )
                    }
                })
            }
        }
        // A missing purchaseToken is passed on to GleeCore as null.
        BridgeAPI.registerAction("paywrapper:consumePurchase") { data, callback ->
            val purchaseToken = data.getString("purchaseToken")
            GleeCore.getInstance().consumePurchase(purchaseToken, object : ConsumeListener {
                override fun onSuccess(responseCode: Int) {
                    val result = JSONObject()
                    // Success and failure both reply with the raw responseCode as the code, so the
                    // caller tells them apart by its value only.
                    result.put("code", responseCode)
                    callback(result)
                }

                override fun onFailed(responseCode: Int) {
                    val result = JSONObject()
                    result.put("code", responseCode)
                    callback(result)
                }
            })
        }
        BridgeAPI.registerAction("paywrapper:queryItemInfo") { data, callback ->
            val sku = data.getString("sku")
            // The second argument is passed as null; the listener alone decides the reply.
            GleeCore.getInstance().queryItemInfo(
                sku,
                null,
                object : QueryItemInfoListener {
                    override fun onSuccess(purchaseData: org.json.JSONObject) {
                        val result = JSONObject()
                        val prdData = JSONObject()
                        result.put("code", 0)
                        // These are org.json getString calls, which throw JSONException when a key
                        // is absent, so no reply is sent if any of the four fields is missing.
                        prdData.put("productId", purchaseData.getString("productId"))
                        prdData.put("purchaseToken", purchaseData.getString("purchaseToken"))
                        prdData.put("purchaseData", purchaseData.getString("INAPP_PURCHASE_DATA"))
                        prdData.put(
                            "dataSignature",
                            purchaseData.getString("INAPP_DATA_SIGNATURE")
                        )
                        result.put("data", prdData)
                        callback(result)
                    }

                    override fun onFailed(responseCode: Int) {
                        val result = JSONObject()
                        // The responseCode is dropped; every failure is reported as code -1,
                        // against 0 for success.
                        result.put("code", -1)
                        callback(result)
                    }
                })
        }
    }
}
