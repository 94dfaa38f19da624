package com.dravitia.gleesdk

import com.dravitia.gleesdk.apiwrapper.paysdk.AliPay
import com.dravitia.gleesdk.apiwrapper.paysdk.PayWrapper
import com.dravitia.gleesdk.apiwrapper.paysdk.WechatPay
import com.dravitia.gleesdk.apiwrapper.ttad.TTAdImpl

object GleeSDK {
    /** Called by the game's activity after its onCreate: registers every bridge action. */
    fun init() {
        PayWrapper.registerActions()
        AliPay.getInstance().init()
        WechatPay.init()
        TTAdImpl.init()
    }
}
