package app.ui.popup2

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import app.web.plugin.Permission

/** Checks and asks for the permissions a page's file chooser needs. */
object PermissionHelper {
    const val REQUEST_CODE = 129

    fun hasPermission(context: Context?, permission: Permission): Boolean =
        context != null && permission.names.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /** Runs granted at once when the permission is held; else asks the person for it. */
    fun requestPermission(activity: Activity, permission: Permission, granted: () -> Unit) {
        if (hasPermission(activity, permission)) {
            granted()
        } else {
            activity.requestPermissions(permission.names, REQUEST_CODE)
        }
    }
}
