package app.util.log

import android.util.Log

/**
 * The community SDK's logger: one tag, messages in String.format form, written to the Android log.
 */
class Logger(val tag: String) {

    fun log(format: String, vararg args: Any?) {
        Log.i(tag, message(format, args))
    }

    fun log(throwable: Throwable) {
        Log.i(tag, throwable.toString(), throwable)
    }

    fun debug(format: String, vararg args: Any?) {
        Log.d(tag, message(format, args))
    }

    fun warn(format: String, vararg args: Any?) {
        Log.w(tag, message(format, args))
    }

    fun error(message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }

    fun error(throwable: Throwable) {
        Log.e(tag, throwable.toString(), throwable)
    }

    private fun message(format: String, args: Array<out Any?>): String {
        // Plain text (no arguments) is kept as it is; a trailing Throwable is appended.
        val values = args.filter { it !is Throwable }
        val text = if (values.isEmpty()) format else try {
            String.format(format, *values.toTypedArray())
        } catch (e: Exception) {
            format + " " + values
        }
        val cause = args.firstOrNull { it is Throwable }
        return if (cause != null) "$text: $cause" else text
    }

    companion object {
        /** The logger of the code that names no tag of its own. */
        val logger = Logger("NNG")

        fun getLogger(tag: String) = Logger(tag)
    }
}
