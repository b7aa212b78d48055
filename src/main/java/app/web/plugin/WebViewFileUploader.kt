/*
 * Turns a web page's file-input request into Android intents that pick a file or capture a photo,
 * video or sound, and launches them for a result. The flow runs from onShowFileChooser to
 * uploadFile, which asks for the needed runtime permission, then to openChooser, which maps the
 * MIME type through mimeActions to a capture intent. That intent is usually wrapped in a chooser
 * whose main entry is a GET_CONTENT picker. Launches go through the LifecycleFragment tagged
 * "LIFECYCLE_FRAGMENT_TAG", which is first handed this uploader via setFileUploader. The instance
 * keeps shared state: the WebView callbacks, the camera's output path and whether the fallback
 * launch was used.
 */
package app.web.plugin

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.File
import java.util.HashMap

import app.ui.popup.PopupController
import app.sdk.internal.core.main.ui.lifecycle.LifecycleFragment
import app.ui.popup2.PermissionHelper
import app.util.log.Logger
import com.navercorp.nng.android.sdk.R

/**
 * context is nullable, yet most methods dereference it with !!, and uploadFile and
 * requestCameraAndOpenChooser cast it to Activity, so it must be a non-null Activity before those
 * are called.
 */
class WebViewFileUploader(var context: Context?) {

    @SuppressLint("NewApi")
    fun createCameraIntent(): Intent {
        // Builds a full-size photo capture intent and records its target file in photoPath. Each
        // call overwrites photoPath, so the last intent created decides which file the result is
        // read from. The file name is the current millis plus ".jpg", for example 1000 giving
        // ".../1000.jpg".
        var photoURI: Uri? = null
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            logger.log("createCameraIntent start nougat")
            // On N and later the file sits in the app-specific Pictures folder and is shared
            // through FileProvider. The authority packageName + ".provider" must match a provider
            // declared in the manifest, or getUriForFile throws.
            val storageDir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            photoPath = storageDir!!.absolutePath + File.separator + System.currentTimeMillis() + ".jpg"
            photoURI =
                FileProvider.getUriForFile(context!!, context!!.packageName + ".provider", File(photoPath!!))
        } else {
            logger.log("createCameraIntent start nougat")
            var pictureDir: File? = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            if (!PermissionHelper.hasPermission(
                    context,
                    Permission.STORAGE
                )
            ) {
                // Without storage permission the public DCIM folder is swapped for the parent of
                // the app-specific external folder, so the photo lands under the app's own
                // storage.
                pictureDir = context!!.getExternalFilesDir(null)?.parentFile
            }
            val mediaSharedDir =
                File(pictureDir!!.absolutePath + File.separator + "browser-photos")
            mediaSharedDir.mkdirs()
            photoPath =
                mediaSharedDir.absolutePath + File.separator + System.currentTimeMillis() + ".jpg"
            photoURI = Uri.fromFile(File(photoPath!!))
        }
        logger.log("createCameraIntent end path=" + photoURI.toString())
        // EXTRA_OUTPUT makes the camera write the full image to that Uri instead of returning only
        // a thumbnail.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        return cameraIntent
    }

    /**
     * The fragment must already be attached under this tag in the current activity, because the
     * non-null cast throws otherwise.
     */
    fun startDefaultChooser() {
        val fragment: LifecycleFragment = PopupController.currentActivity?.fragmentManager?.findFragmentByTag(
            "LIFECYCLE_FRAGMENT_TAG"
        ) as LifecycleFragment
        fragment.setFileUploader(this)
        startActivityWithFragment(fragment, createCaptureChooserIntent())
    }

    fun openChooser(callback: ValueCallback<Uri?>?, acceptType: String?, capture: String?) {
        logger.log("openChooser start")
        if (acceptType == null && capture == null) {
            uploadCallback = callback
            val fragment: LifecycleFragment = PopupController.currentActivity?.fragmentManager?.findFragmentByTag(
                "LIFECYCLE_FRAGMENT_TAG"
            ) as LifecycleFragment
            fragment.setFileUploader(this)
            startActivityWithFragment(fragment, Intent.createChooser(createOpenableIntent("*/*"),"Select File"))
        } else {
            // A blank accept type falls back to all files; otherwise the value is used as given
            val trimmedAcceptType =
                if (acceptType != null && acceptType.trim { it <= ' ' }.length != 0) acceptType else "*/*"
            var sourceType = "filesystem"
            val acceptTypes = trimmedAcceptType.split(";").toTypedArray()
            var type = acceptTypes[0]
            if (capture != null && capture.length > 0) {
                sourceType = capture
            }
            // Only a capture of "filesystem" lets a "capture=..." entry inside acceptType override
            // the source.
            if (capture != null && capture == "filesystem") {
                for (typeEntry in acceptTypes) {
                    val typeWithSourceType = typeEntry.split("=").toTypedArray()
                    if (typeWithSourceType.size == 2 && "capture" == typeWithSourceType[0]) {
                        sourceType = typeWithSourceType[1]
                    }
                }
            }
            uploadCallback = callback
            // Keys match exactly, so a type like "image/png" finds no entry and falls to the else
            // branch, which opens the default chooser.
            when (mimeActions[type]) {
                "selectImage" -> {

                    logger.log("selectImage start")

                    // Without camera permission a plain picker for the type is launched, and the
                    // early return skips creating the camera intent.
                    if (!PermissionHelper.hasPermission(
                            context,
                            Permission.CAMERA
                        )
                    ) {
                        val fragment: LifecycleFragment =
                            PopupController.currentActivity?.fragmentManager?.findFragmentByTag(
                                "LIFECYCLE_FRAGMENT_TAG"
                            ) as LifecycleFragment
                        fragment.setFileUploader(this)
                        startActivityWithFragment(fragment, createOpenableIntent(type))
                        return
                    }
                    var intent: Intent? = createCameraIntent()
                    // Any source other than "camera" puts the camera in a chooser next to a
                    // GET_CONTENT picker for the type, which is set as EXTRA_INTENT.
                    if (sourceType == null || sourceType != "camera") {
                        intent = createChooserIntent(intent)
                        intent!!.putExtra(
                            Intent.EXTRA_INTENT,
                            createOpenableIntent(type)
                        )
                    }
                    val fragment: LifecycleFragment =
                        PopupController.currentActivity?.fragmentManager?.findFragmentByTag(
                            "LIFECYCLE_FRAGMENT_TAG"
                        ) as LifecycleFragment
                    fragment.setFileUploader(this)
                    startActivityWithFragment(fragment, intent)
                }
                "selectVideo" -> {
                    if (!PermissionHelper.hasPermission(
                            context,
                            Permission.CAMERA
                        )
                    ) {
                        val fragment: LifecycleFragment =
                            PopupController.currentActivity?.fragmentManager?.findFragmentByTag(
                                "LIFECYCLE_FRAGMENT_TAG"
                            ) as LifecycleFragment
                        fragment.setFileUploader(this)
                        startActivityWithFragment(fragment, createOpenableIntent(type))
                        return
                    }
                    // No EXTRA_OUTPUT is set, so the recorder picks where the video is stored.
                    var intent: Intent? = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    if (sourceType == null || sourceType != "camcorder") {
                        intent = createChooserIntent(intent)
                        intent!!.putExtra(
                            Intent.EXTRA_INTENT,
                            createOpenableIntent(type)
                        )
                    }
                    val fragment: LifecycleFragment =
                        PopupController.currentActivity?.fragmentManager?.findFragmentByTag(
                            "LIFECYCLE_FRAGMENT_TAG"
                        ) as LifecycleFragment
                    fragment.setFileUploader(this)
                    startActivityWithFragment(fragment, intent)
                }
                "selectAudio" -> {
                    var intent: Intent? = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
                    if (sourceType == null || sourceType != "microphone") {
                        intent = createChooserIntent(intent)
                        intent!!.putExtra(
                            Intent.EXTRA_INTENT,
                            createOpenableIntent(type)
                        )
                    }
                    val fragment: LifecycleFragment =
                        PopupController.currentActivity?.fragmentManager?.findFragmentByTag(
                            "LIFECYCLE_FRAGMENT_TAG"
                        ) as LifecycleFragment
                    fragment.setFileUploader(this)
                    startActivityWithFragment(fragment, intent)
                }
                "selectAll" -> startDefaultChooser()
                else -> startDefaultChooser()
            }
        }
    }

    /**
     * CATEGORY_OPENABLE limits results to content that can be opened as a stream.
     */
    fun createOpenableIntent(type: String?): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = type
        return intent
    }

    /**
     * The given intents become additional chooser entries. Callers must still set EXTRA_INTENT,
     * the main intent the chooser lists.
     */
    fun createChooserIntent(vararg intents: Intent?): Intent {
        val chooser = Intent(Intent.ACTION_CHOOSER)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents)
        chooser.putExtra(Intent.EXTRA_TITLE, "Select File")
        return chooser
    }

    /**
     * Launching from the fragment sends the result to that fragment's onActivityResult with
     * FILECHOOSER_FRAGMENT_REQUEST_CODE. If no app handles the intent, fallbackUsed is set and the
     * capture chooser is started from the Activity instead, so its result arrives at the Activity.
     * If that also fails, or any other exception occurs, a cancelled result is passed to the
     * fragment.
     */
    fun startActivityWithFragment(fragment: Fragment?, intent: Intent?) {
        logger.log("startActivityWithFragment start")
        try {
            fragment!!.startActivityForResult(intent, FILECHOOSER_FRAGMENT_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            try {
                fallbackUsed = true
                (context as Activity?)!!.startActivityForResult(
                    createCaptureChooserIntent(),
                    FILECHOOSER_FRAGMENT_REQUEST_CODE
                )
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, R.string.common_msg_error_upload_file_failed, Toast.LENGTH_LONG)
                    .show()
                // the page's file input gets no file, as on a cancelled pick
                (fragment as? LifecycleFragment)?.onActivityResult(FILECHOOSER_FRAGMENT_REQUEST_CODE, Activity.RESULT_CANCELED, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            (fragment as? LifecycleFragment)?.onActivityResult(FILECHOOSER_FRAGMENT_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        }
    }

    /**
     * Stores the multi-file callback and always returns true, telling WebView the app will answer
     * that callback. Null params return at once without launching anything. For example, capture
     * enabled with first accept type "video/mp4" gives capture "camcorder" and a camera permission
     * request. openChooser then finds no "video/mp4" key and opens the default chooser.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun onShowFileChooser(callback: ValueCallback<Array<Uri>?>?, params: WebChromeClient.FileChooserParams?): Boolean {
        logger.log("onShowFileChooser")
        uploadCallbackMulti = callback
        if (params == null) return true
        if (params.isCaptureEnabled) {
            var mimeType = "*/*"
            val acceptTypes = params.acceptTypes
            if (acceptTypes != null) {
                mimeType = acceptTypes[0]
            }
            var capture = "filesystem"
            if (mimeType.startsWith("image")) {
                capture = "camera"
            } else if (mimeType.startsWith("video")) {
                capture = "camcorder"
            } else if (mimeType.startsWith("audio")) {
                capture = "microphone"
            }
            uploadFile(null, mimeType, capture)
        } else {
            val acceptTypes = params.acceptTypes
            val mimeType =
                if (acceptTypes != null && acceptTypes.size > 0) acceptTypes[0] else "*/*"
            uploadFile(null, mimeType, null)
        }
        return true
    }

    fun createCaptureChooserIntent(): Intent {
        var captureIntent: Intent? = null
        val fileImageIntent = Intent(Intent.ACTION_GET_CONTENT)
        fileImageIntent.addCategory(Intent.CATEGORY_OPENABLE)
        fileImageIntent.type = "*/*"
        val hasCameraPermission = PermissionHelper.hasPermission(context, Permission.CAMERA)
        val hasMicrophonePermission = PermissionHelper.hasPermission(context, Permission.MIC)
        if (hasCameraPermission && !hasMicrophonePermission) {
            captureIntent = createChooserIntent(createCameraIntent(), Intent(MediaStore.ACTION_VIDEO_CAPTURE))
        } else if (!hasCameraPermission && hasMicrophonePermission) {
            captureIntent = createChooserIntent(Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION))
        } else if (hasCameraPermission && hasMicrophonePermission) {
            captureIntent = createChooserIntent(
                createCameraIntent(), Intent(
                    MediaStore.ACTION_VIDEO_CAPTURE
                ), Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION))
        }
        if (captureIntent != null) {
            captureIntent.putExtra(Intent.EXTRA_INTENT, fileImageIntent)
            return captureIntent
        } else {
            return createOpenableIntent("*/*")
        }
    }

    /**
     * openChooser runs from PermissionHelper's callback after the camera permission request.
     */
    fun requestCameraAndOpenChooser(callback: ValueCallback<Uri?>?, acceptType: String?, capture: String?) {
        val activity = context as Activity
        PermissionHelper.requestPermission(
            activity, Permission.CAMERA
        ) { openChooser(callback, acceptType, capture) }
    }

    fun uploadFile(callback: ValueCallback<Uri?>?, acceptType: String?, capture: String?) {
        logger.log("uploadFile start")
        val activity = context as Activity
        if (acceptType == null || acceptType.length == 0) {
            requestCameraAndOpenChooser(null, acceptType, capture)
        } else if (acceptType == "audio/*" || capture != null && capture == "microphone") {
            PermissionHelper.requestPermission(
                activity, Permission.MIC
            ) { openChooser(null, acceptType, capture) }
        } else if (acceptType == "video/*" || acceptType == "image/*" || capture != null && (capture == "camera" || capture == "camcorder")) {
            PermissionHelper.requestPermission(activity, Permission.CAMERA) {
                openChooser(null, acceptType, capture)
            }
        } else requestCameraAndOpenChooser(null, acceptType, capture)
    }

    companion object {
        /**
         * This one request code is used for every launch, so the receiver can recognise chooser
         * results.
         */
        private val FILECHOOSER_FRAGMENT_REQUEST_CODE = 128
        /**
         * Shared by all instances and mutable from outside, so any change here alters routing in
         * openChooser.
         */
        var mimeActions: MutableMap<String, String> = HashMap()

        init {
            Logger.getLogger("WebViewFileUploader")
            mimeActions["*/*"] = "selectAll"
            mimeActions["image/*"] = "selectImage"
            mimeActions["video/*"] = "selectVideo"
            mimeActions["audio/*"] = "selectAudio"
        }
    }

    val logger: Logger = Logger.getLogger("WebViewFileUploader")

    /**
     * Has the same parameters as WebChromeClient.onShowFileChooser, for handing that call on to
     * another object.
     */
    interface ShowFileChooserCallback {
        fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>?>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean
    }

    /**
     * Set by openChooser, and null whenever openChooser was reached through uploadFile.
     */
    var uploadCallback: ValueCallback<Uri?>? = null
    /**
     * Set by onShowFileChooser with the WebView's callback for the selected Uris.
     */
    var uploadCallbackMulti: ValueCallback<Array<Uri>?>? = null
    /**
     * The file the last created camera intent writes to.
     */
    var photoPath: String? = null
    /**
     * Set only when startActivityWithFragment falls back to launching from the Activity.
     */
    var fallbackUsed = false

}
