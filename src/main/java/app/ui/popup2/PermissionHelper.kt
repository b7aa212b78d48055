package app.ui.popup2

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import app.sdk.internal.core.main.ui.lifecycle.LifecycleFragment
import app.web.plugin.Permission

/** Checks and asks for the permissions a page's file chooser needs. */
object PermissionHelper {
    const val REQUEST_CODE = 129

    fun hasPermission(context: Context?, permission: Permission): Boolean =
        context != null && permission.names.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /**
     * Runs granted at once when the permission is held; else asks the person for it, through the
     * popup's fragment, which runs granted when the answer is yes.
     */
    @Suppress("DEPRECATION")
    fun requestPermission(activity: Activity, permission: Permission, granted: () -> Unit) {
        val fragment = activity.fragmentManager.findFragmentByTag("LIFECYCLE_FRAGMENT_TAG") as? LifecycleFragment
        if (hasPermission(activity, permission)) {
            granted()
        } else if (fragment != null) {
            fragment.onPermissionGranted = granted
            fragment.requestPermissions(permission.names, REQUEST_CODE)
        } else {
            activity.requestPermissions(permission.names, REQUEST_CODE)
        }
    }
}
