/*
 * Tracks whether the soft keyboard is open by comparing the real screen height with the bottom of
 * the anchor view's visible window frame on every global layout pass. attach must run first: it
 * sets the anchor view and listener, registers the layout listener, and needs ScreenInfo.instance
 * already set. Each open reading stores the measured keyboard height in PreferenceStore under the
 * current orientation's key, and getKeyboardHeight reads it back, falling back to a size derived
 * from the screen. The listener is called only when the open state flips.
 */
package app.ui.popup2

import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import app.preferences.PreferenceStore
import app.util.log.Logger

/**
 * Detects soft keyboard visibility by watching global layout changes of an anchor view.
 */
class KeyboardDetector {

    companion object {
        /**
         * Returns the stored height for the current orientation, or defaultKeyboardHeight when
         * nothing above zero has been stored yet.
         */
        private fun getKeyboardHeight(detector: KeyboardDetector): Int {
            var height: Int
            if (detector.isLandscape) {
                val store = PreferenceStore()
                height = store.get(store.landscapeKey, 0)
                if (height <= 0) height = detector.defaultKeyboardHeight
            } else {
                val store = PreferenceStore()
                height = store.get(store.portraitKey, 0)
                if (height <= 0) height = detector.defaultKeyboardHeight
            }

            return height
        }
    }


    interface OnKeyboardVisibilityChangeListener {
        /**
         *
         * @param isOpen Whether the keyboard is now considered open.
         * @param displayHeight Real screen height minus the stored keyboard height.
         */
        fun onKeyboardVisibilityChanged(isOpen: Boolean, displayHeight: Int, statusBarHeight: Int, navigationBarHeight: Int, attachedViewTop: Int)
    }

    private val log = Logger.getLogger("KeyboardDetector")
    private var keyboardOpen = false
    lateinit var anchorView: View
    private var screenSize: Point? = null
    private val location = IntArray(2)

    lateinit var onKeyBoardVisibilityChangeListener: OnKeyboardVisibilityChangeListener

    // number of global layout callbacks received
    private var layoutChangeCount = 0

    fun attach(anchorView: View, onKeyBoardVisibilityChangeListener: OnKeyboardVisibilityChangeListener) {
        this.anchorView = anchorView
        anchorView.getLocationInWindow(location)

        this.onKeyBoardVisibilityChangeListener = onKeyBoardVisibilityChangeListener

        screenSize = ScreenInfo.instance?.getScreenSize() ?: throw IllegalStateException("Not Initialized. Call CurrentScreen.initInstance() first")
        this.anchorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Half a screen side: the shorter one in landscape and the longer one in portrait, e.g. 960
     * for a 1080x1920 portrait screen and 540 for a 1920x1080 landscape one; 640 or 480 while
     * screenSize is null. Reads isLandscape, which needs anchorView set by attach.
     */
    private val defaultKeyboardHeight: Int
        get() {
            if (screenSize == null) {
                return if (isLandscape) 480 else 640
            }

            return if (isLandscape) {
                if (screenSize!!.x < screenSize!!.y) screenSize!!.x / 2 else screenSize!!.y / 2
            } else {
                if (screenSize!!.x > screenSize!!.y) screenSize!!.x / 2 else screenSize!!.y / 2
            }
        }

    val isLandscape: Boolean
        get() = anchorView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE

    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            layoutChangeCount++

            screenSize = ScreenInfo.instance?.realScreenSize ?: throw IllegalStateException("Not Initialized. Call CurrentScreen.initInstance() first")

            val visibleScreenRect = Rect()
            anchorView.getWindowVisibleDisplayFrame(visibleScreenRect)

            // a gap of more than 300px below the visible frame counts as an open keyboard; its height is stored per orientation.
            val needHeight = screenSize!!.y - visibleScreenRect.bottom
            // E.g. a real height of 1920 with the visible frame ending at 1100 gives 820, so the
            // keyboard counts as open and 820 is stored; a gap such as a navigation bar's counts
            // as closed.
            val isOpen = (needHeight) > 300
            if (isOpen) {
                if (isLandscape) {
                    val store = PreferenceStore()
                    store.put(store.landscapeKey, needHeight)
                } else {
                    val store = PreferenceStore()
                    store.put(store.portraitKey, needHeight)
                }
            }

            log.debug("KeyBoardDetector KeyboardHeight=%s,landscape=%s, open=%s", getKeyboardHeight(this@KeyboardDetector), isLandscape, isOpen)
            // Only a change of state reaches the listener, so repeated layout passes with the
            // keyboard held open or closed stay silent.
            if (keyboardOpen != isOpen) {
                keyboardOpen = isOpen

                anchorView.getLocationInWindow(location)
                val screenInfo = ScreenInfo.instance ?: throw IllegalStateException("Not Initialized. Call CurrentScreen.initInstance() first")
                // Uses the stored height rather than this pass's gap, so on closing it still
                // subtracts the last keyboard height seen in this orientation, e.g. 1920 - 820 =
                // 1100.
                val displayHeight = screenInfo.realScreenSize.y - getKeyboardHeight(this@KeyboardDetector)
                var statusBarHeight = 0
                // Bar heights come from the platform's dimen resources and stay 0 below Lollipop
                // or when the resource is not found.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val statusBarResourceId = screenInfo.context.resources.getIdentifier("status_bar_height", "dimen", "android")
                    if (statusBarResourceId > 0) {
                        statusBarHeight = screenInfo.context.resources.getDimensionPixelSize(statusBarResourceId)
                    }
                }

                var navigationBarHeight = 0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val hardNaviResourceId = screenInfo.context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                    if (hardNaviResourceId > 0) {
                        navigationBarHeight = screenInfo.context.resources.getDimensionPixelSize(hardNaviResourceId)
                    }
                }

                // location[1] is the anchor's top in its window, refreshed just above.
                onKeyBoardVisibilityChangeListener.onKeyboardVisibilityChanged(isOpen, displayHeight, statusBarHeight, navigationBarHeight, location[1])
            }

            keyboardOpen = isOpen
        }
    }
}
