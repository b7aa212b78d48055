package app.sdk.internal.core.main.ui.lifecycle

import android.app.Fragment
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.web.plugin.WebViewFileUploader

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
