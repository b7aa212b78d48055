package app.ui.popup

import android.app.Activity
import app.config.AppState
import com.navercorp.nng.android.sdk.api.Host

/** A quick menu of the home: opens the page of its board in the popup. */
class QuickMenuBody(val activity: Activity, val quickMenuId: Long) {
    fun invoke() {
        val url = Host.NNG_WEB.baseUrl + "lounges/" + AppState.loungeParam.loungeId + "/boards/" + quickMenuId
        PopupController.FragmentHolder.showPopup(activity, url, UrlClickHandler(activity, url))
    }
}
