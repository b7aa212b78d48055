package app.sdk.internal.core.main.ui.lifecycle

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.web.plugin.WebViewFileUploader
import java.io.File

/**
 * The hidden fragment (tag LIFECYCLE_FRAGMENT_TAG) that gives the popup the activity's lifecycle,
 * and through which the file chooser of a page is started.
 */
@Suppress("DEPRECATION")
class LifecycleFragment : Fragment(), LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    /** The observers that go with this fragment: removed when it is destroyed. */
    val observers = ArrayList<LifecycleObserver>()

    var fileUploader: WebViewFileUploader? = null
        private set

    fun setFileUploader(uploader: WebViewFileUploader) {
        fileUploader = uploader
    }

    /**
     * Runs once the person grants the permissions asked through this fragment; a refusal answers
     * the page's pending file input with no file, as a cancelled pick does.
     */
    var onPermissionGranted: (() -> Unit)? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val granted = onPermissionGranted
        onPermissionGranted = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) granted?.invoke()
        else onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
    }

    /**
     * The chooser's answer goes back to the page: the picked file, or the photo the camera wrote,
     * as a content URI of the app's provider; null when nothing was picked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uploader = fileUploader ?: return
        val picked = if (resultCode != Activity.RESULT_OK) null else data?.data
            ?: uploader.photoPath?.let { File(it) }?.takeIf { it.length() > 0 }
                ?.let { FileProvider.getUriForFile(activity, activity.packageName + ".provider", it) }
        uploader.uploadCallbackMulti?.onReceiveValue(picked?.let { arrayOf(it) })
        uploader.uploadCallback?.onReceiveValue(picked)
        uploader.uploadCallbackMulti = null
        uploader.uploadCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        observers.forEach { registry.removeObserver(it) }
        observers.clear()
        super.onDestroy()
    }
}
