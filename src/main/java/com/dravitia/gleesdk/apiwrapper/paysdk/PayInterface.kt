/*
 * A payment channel, registered by name through PayWrapper.registerPay and handed each request's
 * JSON.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject

interface PayInterface {
    fun pay(jsonObject: JSONObject)
}
