package app.util

import android.os.Build

object DeviceChecks {
    /** PopupWindow.setWindowLayoutType is public from API 23. */
    fun canSetWindowLayoutType(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /** Web views report HTTP errors with their status from API 23. */
    fun isApiSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
