/*
 * Asks the ConnectivityManager of AppState.context about the active network, so the context must
 * be set first.
 */
package app.sdk.internal.core.main.util

import android.content.Context
import android.net.ConnectivityManager
import app.config.AppState

object NetworkStatus {
    /** Whether the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = AppState.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network this gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
