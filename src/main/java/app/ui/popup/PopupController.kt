/*
 * Opens community feeds from an activity and shows stacked popups in one shared PopupFrame. The
 * FeedLauncher companion holds process-wide state: the main-thread Handler, the current frame and
 * the listener that hears when the last popup closes. openFeed resolves a feed URL, possibly after
 * an API lookup, and on the main thread either hands it to the deep-link callback or starts a VIEW
 * intent. PopupShower.showPopup creates the frame on first use through createFrame and pushes each
 * popup onto its view stack. The frame's dismiss listener clears the shared state once that stack
 * is empty.
 */
package app.ui.popup

import android.app.Activity
import android.app.Dialog
import android.app.FragmentManager
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import app.api.call.ApiCall
import app.api.call.ResultCallback
import app.api.call.ApiClientHolder
import app.sdk.internal.core.main.api.error.ApiError
import app.sdk.internal.core.main.api.error.ErrorCallback
import app.api.config.ApiConfig
import app.article.url.ArticleUrlResolver
import app.config.platform.ClientType
import com.navercorp.nng.android.sdk.NNGCallbackListener
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.api.entity.community.FeedId
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityService
import com.navercorp.nng.android.sdk.ui.base.PopupFrame
import com.navercorp.nng.android.sdk.ui.base.ViewStackManager
import java.lang.ref.WeakReference
import app.sdk.internal.core.main.ui.lifecycle.CustomViewHandler
import app.sdk.internal.core.main.ui.lifecycle.LifecycleFragment
import app.sdk.internal.core.main.ui.lifecycle.PopupContent

class PopupController {

    companion object FeedLauncher {

        /**
         * Must be assigned before isInitialized is set to true, because runOnMainThread posts to
         * it only after checking that flag.
         */
        lateinit var uiHandler : Handler
        var isInitialized = false

        var popupFrame : PopupFrame? = null
        var dialog : Dialog? = null
        var currentActivity : Activity? = null
        var customViewHandler : WeakReference<CustomViewHandler>? = null
        var callbackListener : NNGCallbackListener? = null

        var isPopupVisible : Boolean = false

        /**
         * Until isInitialized is true the block is dropped, not queued. Off the main thread it is
         * posted to uiHandler and runs later; on the main thread it runs at once, before this call
         * returns.
         */
        fun runOnMainThread(block: () -> Unit) {
            if(isInitialized) {
                if (Thread.currentThread() != Looper.getMainLooper().thread) {
                    uiHandler.post { block() }
                } else {
                    block()
                }
            }
        }

        /**
         * For an NNG feed, the given id is first exchanged through getFeedId for the id the detail
         * URL needs. The launch then happens only in the API result callback, and an API failure
         * goes to the deep-link failure callback instead. For other feeds, the article URL is
         * resolved at once. Either way, a URL the activity can treat as a deep link goes to the
         * deep-link request callback, and any other URL opens through an ACTION_VIEW intent.
         */
        fun openFeed(activity: Activity, feedId: Long, isNNGFeed: Boolean) {
            if(isNNGFeed) {
                val articleUrlResolver = ArticleUrlResolver()
                val feedIdApi: ApiCall<FeedId> =
                    ApiClientHolder.get().create(NNGCommunityService::class.java, ApiConfig.defaultConfig)
                        .getFeedId(
                            articleUrlResolver.getPlatform(ClientType.NNG).platformId,
                            feedId
                        )
                feedIdApi.execute(object : ResultCallback<FeedId>() {
                    override fun onResult(result: FeedId) {
                        val actualFeedId: Long = result.feedId

                        val url: String = articleUrlResolver.resolveFeedDetailUrl(actualFeedId)
                        runOnMainThread {
                            if (PopupUtils.canHandleUrlAsDeepLink(activity, url)) {
                                PopupUtils.callDeepLinkRequestCallback(url)
                            } else {
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(url)
                                ).apply {
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                }.also {
                                    activity.startActivity(it)
                                }
                            }
                        }
                    }
                }, object : ErrorCallback() {
                    // A null error is ignored, so the caller hears nothing in that case.
                    override fun onError(error: ApiError?) {
                        error?.let {
                            PopupUtils.callDeepLinkFailedCallback(error.code, error.message)
                        }
                    }
                })
            } else {
                val url: String = ArticleUrlResolver().resolveArticleUrl(feedId).value.url
                runOnMainThread {
                    if (PopupUtils.canHandleUrlAsDeepLink(activity, url)) {
                        PopupUtils.callDeepLinkRequestCallback(url)
                    } else {
                        Intent("android.intent.action.VIEW", Uri.parse(url)).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }.also {
                            activity.startActivity(it)
                        }
                    }
                }
            }
        }
    }

    class FragmentHolder {

        companion object PopupShower {

            /**
             * Overwritten on each createFrame call with the FragmentManager of the activity that
             * call was given.
             */
            lateinit var fragmentManager : FragmentManager

            /**
             * Builds a frame driven by the lifecycle of a hidden LifecycleFragment added to the
             * activity, and registers the frame both as that lifecycle's observer and in the
             * fragment's own observer list. Hardware acceleration is switched on for the window
             * only if it was off, and switched back off on dismiss only in that case; windows that
             * already had it are left untouched.
             */
            fun createFrame(context: Activity): PopupFrame {
                val _fragmentManager = context.fragmentManager
                fragmentManager = _fragmentManager

                val isHardwareAccelerated = context.window.attributes.flags and WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED != 0
                if(!isHardwareAccelerated) {
                    context.window.setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    )
                }
                val fragment = LifecycleFragment()
                val frame = PopupFrame(context, fragment.lifecycle, R.style.Theme_NNG_Android_Translucent)
                fragment.lifecycle.addObserver(frame)
                fragment.observers.add(frame)
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state, at the cost of the transaction being lost if that state is
                // restored.
                _fragmentManager.beginTransaction()
                    .add(fragment, "LIFECYCLE_FRAGMENT_TAG")
                    .hide(fragment)
                    .commitAllowingStateLoss()

                // Runs on each dismissal of this frame. The fragment is removed every time, but
                // the shared state is reset only when the shared frame's view stack is empty.
                frame.setOnDismissListener {
                    if(!isHardwareAccelerated) {
                        context.window.setFlags(0, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
                    }
                    // The closed frame's fragment goes with it; a next popup adds its own.
                    _fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()

                    // 맨 아래의 활성화된 팝업이 내려가고 있는 경우 true
                    if(popupFrame?.viewStackManager?.size() == 0) {
                        val callback = callbackListener

                        // The listener, when one is registered, hears the end; the shared state is
                        // cleared either way, so a next popup builds a frame of its own activity.
                        callback?.onPopupDismissed()

                        // These fields are reset only here, so a dismiss that leaves popups on the
                        // stack keeps the frame and the listener for the popups still shown.
                        dialog = null
                        currentActivity = null
                        popupFrame = null

                        callbackListener = null

                        isPopupVisible = false
                    }
                }

                return frame
            }

            /**
             * Reuses the shared frame while one exists, even when context is a different activity,
             * because popupFrame is reset only after the last popup is dismissed. Each call pushes
             * one ShowPopupRunnable onto the stack. The lifecycle observer is added, and show()
             * called, only when the frame is not yet showing, and show() is skipped when the frame
             * has no window.
             */
            fun showPopup(context: Activity, argument : Any?, body: (dialog: Dialog) -> PopupContent) {
                if(popupFrame == null) {
                    popupFrame = createFrame(context)
                }

                popupFrame?.let {
                    val viewStackManager: ViewStackManager = it.viewStackManager
                    viewStackManager.push(ShowPopupRunnable(it, body, argument))

                    if(!it.isShowing) {
                        viewStackManager.lifecycle.addObserver(viewStackManager)
                        if (it.window != null) it.show()
                    }
                }
            }
        }
    }
}
