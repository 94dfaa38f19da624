/*
 * Reports checkout and purchase events to AppsFlyer against the current Cocos2d-x activity. Both
 * events are built on one parameter map of SKU, price, quantity and currency. logPurchased adds
 * the payment way and, only when the payment succeeded, the revenue.
 */
package com.dravitia.gleesdk

import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import org.cocos2dx.lib.Cocos2dxHelper

object AppsFlyerSDK {
    /**
     * Builds a new map on each call, so the keys logPurchased adds never reach another event.
     */
    private fun values(sku: String?, price: Double, count: Int, currency: String?) = mutableMapOf<String, Any?>(
        AFInAppEventParameterName.CONTENT_ID to sku,
        AFInAppEventParameterName.PRICE to price,
        AFInAppEventParameterName.QUANTITY to count,
        AFInAppEventParameterName.CURRENCY to currency
    )

    fun logRequestPay(sku: String?, price: Double, count: Int, currency: String?) {
        AppsFlyerLib.getInstance().logEvent(
            Cocos2dxHelper.getActivity(), AFInAppEventType.INITIATED_CHECKOUT, values(sku, price, count, currency)
        )
    }

    fun logPurchased(
        sku: String?, price: Double, revenue: Double, count: Int, currency: String?, payWay: String?, success: Boolean
    ) {
        val values = values(sku, price, count, currency)
        values["pay_way"] = payWay
        if (success) {
            values[AFInAppEventParameterName.REVENUE] = revenue
        }
        // A failed payment is logged under the custom name af_purchase_failed and carries no
        // revenue key.
        AppsFlyerLib.getInstance().logEvent(
            Cocos2dxHelper.getActivity(), if (success) AFInAppEventType.PURCHASE else "af_purchase_failed", values
        )
    }
}
