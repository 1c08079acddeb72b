/*
 * Supplies the configuration strings the ad library asks for through its Parse, StartApp, AppNext,
 * AdMob, Tappx and TapJoy interfaces. Each method returns a constant and the class keeps no state,
 * so changing a key means editing its return value here.
 */
package com.lanrilor.ultraboost

import com.solvefen.adpps.settings.models.IAdMob
import com.solvefen.adpps.settings.models.IAppNext
import com.solvefen.adpps.settings.models.IParse
import com.solvefen.adpps.settings.models.IStartApp
import com.solvefen.adpps.settings.models.ITapJoy
import com.solvefen.adpps.settings.models.ITappx

class Claves : IParse, IStartApp, IAppNext, IAdMob, ITappx, ITapJoy {

    /**
     * Unlike the other methods, this returns a name rather than a key or id.
     */
    override fun classQuery(): String {
        return "v3_7_9Apps"
    }

    override fun appID(): String {
        return "YOUR_APP_ID"
    }

    override fun developerID(): String {
        return "YOUR_DEVELOPER_ID"
    }

    override fun applicationKey(): String {
        return "YOUR_APPLICATION_KEY"
    }

    override fun clientKey(): String {
        return "YOUR_CLIENT_KEY"
    }

    override fun initializeKey(): String {
        return "YOUR_ADMOB_APP_ID"
    }

    override fun interstitialKey(): String {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID"
    }

    override fun videoRewardKey(): String {
        return "YOUR_REWARDED_VIDEO_AD_UNIT_ID"
    }

    override fun bannerKey(): String {
        return "YOUR_BANNER_AD_UNIT_ID"
    }

    /**
     * The snake_case names are fixed by the interfaces these methods override.
     */
    override fun key_tappx(): String {
        return "YOUR_TAPPX_KEY"
    }

    override fun tapjoy_sdk_key(): String {
        return "YOUR_TAPJOY_SDK_KEY"
    }

    override fun placement_id(): String {
        return "YOUR_PLACEMENT_ID"
    }
}
