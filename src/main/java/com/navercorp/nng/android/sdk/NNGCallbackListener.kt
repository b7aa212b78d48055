package com.navercorp.nng.android.sdk

/** What the game hears from the community SDK. */
interface NNGCallbackListener {
    /** The last page of the popup was closed. */
    fun onPopupDismissed()

    /** An in-game-menu banner was tapped: the game opens the menu of that code. */
    fun onCallInGameMenuCode(code: String)
}
