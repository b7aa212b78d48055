package app.web.plugin

import android.Manifest

/** The permissions of a page's file chooser. */
enum class Permission(vararg val names: String) {
    STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    CAMERA(Manifest.permission.CAMERA),
    MIC(Manifest.permission.RECORD_AUDIO)
}
