/*
 * Puts JSON on top of the string bridge in GleeBridge. Registered logic gets its arguments parsed
 * and answers with a JSONObject, which goes back to the script as text. emit forwards events, and
 * getMetaValue reads manifest meta-data.
 */
package com.dravitia.gleesdk.apiwrapper.bridgeapi

import android.content.pm.PackageManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeCallback

object BridgeAPI {
    fun registerAction(name: String, logic: (data: JSONObject, callback: (JSONObject) -> Unit) -> Unit) {
        GleeBridge.registerAction(name) { action, callback ->
            logic(JSON.parseObject(action)) { result -> doCallback(callback, result.toJSONString()) }
        }
    }

    fun doCallback(callback: GleeBridgeCallback, result: String) {
        callback.onCallback(result)
    }

    fun emit(event: String, data: String) {
        GleeBridge.emit(event, data)
    }

    fun getMetaValue(key: String): String {
        val activity = Cocos2dxHelper.getActivity()
        val info = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
        // A missing key or a missing meta-data bundle gives an empty string. A number such as the
        // integer slot id 9452 comes back as "9452".
        return info.metaData?.get(key)?.toString() ?: ""
    }
}
