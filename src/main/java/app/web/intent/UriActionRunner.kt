/*
 * Opens non-web URLs in other apps. handleScheme takes the text before the first ':' as the scheme
 * and looks it up in schemeActions to get a method name. It then calls that method on this object
 * by reflection, with (Context, String). doActionView tries ACTION_VIEW, then ACTION_SEND. Every
 * intent gets FLAG_ACTIVITY_NEW_TASK, so the context passed in need not be an activity.
 */
package app.web.intent

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.lang.reflect.InvocationTargetException

object UriActionRunner {

    /**
     * Keys are schemes exactly as the URL spells them, so "TEL:" does not match "tel". Values must
     * name a public method of this object that takes (Context, String) and returns Boolean.
     */
    var schemeActions: MutableMap<String, String> = HashMap(8)

    /**
     * Returns true once an activity has been started. A null context, or two failed starts, gives
     * false; exceptions are swallowed.
     */
    fun doActionView(context: Context?, url: String?): Boolean {
        var ret = false
        if (context != null) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                ret = true
            } catch (ignored: Exception) {
            }
            // Second try: the same URI as data of ACTION_SEND. If this also fails, ret stays
            // false.
            if (!ret) {
                ret = try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_SEND, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                } catch (ignored2: Exception) {
                    ret
                }
            }
        }
        return ret
    }

    fun handleScheme(context: Context?, url: String?): Boolean {
        if (context != null && url != null && url.isNotEmpty()) {
            val index = url.indexOf(':')
            // index > 0 rejects a URL starting with ':'. For "tel:0123" the scheme is "tel".
            if (index > 0) {
                val scheme = url.substring(0, index)
                val handlerName = schemeActions[scheme]
                if (handlerName != null) {
                    val cls = UriActionRunner::class.java
                    try {
                        val handler = cls.getMethod(handlerName, Context::class.java, String::class.java)
                        // Any throw inside the handler reaches here wrapped in
                        // InvocationTargetException, for example when no activity accepts the
                        // intent. It is logged, and the method returns false.
                        return handler.invoke(this, context, url) as Boolean
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return false
    }

    /** An sms: or mms: URL: a message to the number it gives, in the messaging app. */
    fun doOpenSMS(context: Context, url: String): Boolean {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /** An intent: URL: the intent it describes. */
    fun doOpenNewIntent(context: Context, url: String): Boolean {
        context.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /**
     * Runs on first use of the object. It runs after schemeActions is created, because it comes
     * later in the object body.
     */
    init {
        schemeActions["tel"] = "doActionView"
        schemeActions["mailto"] = "doActionView"
        schemeActions["sms"] = "doOpenSMS"
        schemeActions["mms"] = "doOpenSMS"
        schemeActions["geo"] = "doActionView"
        schemeActions["market"] = "doActionView"
        schemeActions["intent"] = "doOpenNewIntent"
    }
}
