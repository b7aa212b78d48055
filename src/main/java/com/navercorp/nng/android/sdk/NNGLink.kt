package com.navercorp.nng.android.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.config.AppState
import app.config.platform.ClientType
import app.config.platform.PlatformConfig
import app.ui.popup.HomeContent
import app.ui.popup.PopupController
import app.ui.popup2.CountryCodeResolver
import app.ui.popup2.ScreenInfo

/** The game's handle on the community SDK. */
object NNGLink {
    /**
     * Opens the community home of the lounge (the cafe id) in the SDK popup; the client id and
     * secret are the app's credentials; listener hears the popup's end and the in-game menus.
     */
    @JvmStatic
    fun startHome(activity: Activity, loungeId: String, clientId: String, clientSecret: String, listener: NNGCallbackListener) {
        AppState.context = activity.applicationContext
        CountryCodeResolver.loadCountryCodes(activity)
        NNGConfig.configurate(object : NNGConfig.BuildConfigWrapper {})
        for (clientType in ClientType.values()) {
            AppState.platformConfig.credentialsByClient[clientType] = PlatformConfig.Credentials(loungeId, clientId, clientSecret)
        }
        AppState.loungeParam.loungeId = loungeId
        ScreenInfo.instance = ScreenInfo(activity)
        PopupController.uiHandler = Handler(Looper.getMainLooper())
        PopupController.isInitialized = true
        PopupController.currentActivity = activity
        PopupController.callbackListener = listener
        PopupController.FragmentHolder.showPopup(activity, loungeId) { dialog -> HomeContent(activity, dialog) }
    }

    /** Closes the community: the popup goes with all its pages. */
    @JvmStatic
    fun finishSdk() {
        PopupController.popupFrame?.dismiss()
    }
}
