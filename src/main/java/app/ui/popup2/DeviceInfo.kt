package app.ui.popup2

import android.annotation.SuppressLint
import android.provider.Settings
import app.config.AppState

/** The device the SDK runs on. */
class DeviceInfo private constructor() {
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(AppState.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    companion object {
        private val instance = DeviceInfo()

        @JvmStatic
        fun getInstance(): DeviceInfo = instance
    }
}
