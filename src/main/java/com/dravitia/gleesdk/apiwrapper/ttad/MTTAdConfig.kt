/*
 * Shared ad settings; TTAdBannerAdvert reads the banner code id from here when it loads.
 */
package com.dravitia.gleesdk.apiwrapper.ttad

object MTTAdConfig {
    var appid: String = ""
    var bannderADPlacementId: String = ""
}
