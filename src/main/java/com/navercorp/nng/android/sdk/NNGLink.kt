package com.navercorp.nng.android.sdk

import app.ui.popup.PopupController

/** The game's handle on the community SDK. */
object NNGLink {
    /** Closes the community: the popup goes with all its pages. */
    @JvmStatic
    fun finishSdk() {
        PopupController.popupFrame?.dismiss()
    }
}
