/*
 * Gives one shared instance whose device id is the Android ID, or an empty string when that call
 * gives null.
 */
package app.ui.popup2

import app.config.AppState
import com.u8.sdk.utils.GUtils

/** The device the SDK runs on. */
class DeviceInfo private constructor() {
    fun getDeviceId(): String = GUtils.getAndroidID(AppState.context) ?: ""

    companion object {
        private val instance = DeviceInfo()

        @JvmStatic
        fun getInstance(): DeviceInfo = instance
    }
}
