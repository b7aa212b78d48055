/*
 * Reads and writes the SDK's values in one private SharedPreferences file. Callers pass the key
 * fields, and an absent key returns the caller's default.
 */
package app.preferences

import android.content.Context
import app.config.AppState

/** The SDK's stored values: the keyboard heights and the user's id. */
class PreferenceStore {
    private val prefs = AppState.context.getSharedPreferences("nng_preferences", Context.MODE_PRIVATE)

    val landscapeKey = "keyboard_height_landscape"
    val portraitKey = "keyboard_height_portrait"
    val uidKey = "user_id"

    fun get(key: String, default: Int): Int = prefs.getInt(key, default)

    fun get(key: String, default: Long): Long = prefs.getLong(key, default)

    fun put(key: String, value: Int) {
        // apply saves in the background without waiting for the write to finish.
        prefs.edit().putInt(key, value).apply()
    }
}
