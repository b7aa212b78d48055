/*
 * Sends stored jackpot logs to the server as one batch, then clears or restores them depending on
 * the outcome. Under the JackpotDb lock, sendLogs reads every row of jackpotlog_table, flags each
 * as status 1 and parses its JSON into a map. The maps go out with JackpotLogHelper.buildParams in
 * a single request. A result either deletes the flagged rows or sends once more, while a failed
 * completion sets all rows back to status 0. The listener gets onSendFinished with logId when
 * there is nothing to send, and again from onComplete.
 */
package app.jackpot

import app.api.call.ApiClientHolder
import app.api.call.ResultCallback
import app.sdk.internal.core.main.api.error.ErrorCallback
import app.api.config.ApiConfig
import app.statics.jackpot.db.JackpotDb
import app.statics.jackpot.db.LogMapTypeToken
import app.ui.popup2.DeviceInfo
import app.util.log.Logger

import android.content.ContentValues
import android.content.Context

import com.navercorp.nng.android.sdk.api.entity.statics.JackpotBody
import com.navercorp.nng.android.sdk.api.entity.statics.JackpotResponse
import com.navercorp.nng.android.sdk.api.service.JackpotService
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton
import com.navercorp.nng.android.sdk.statics.jackpot.JackpotLogCollectSendService

import java.lang.reflect.Type

internal class JackpotLogSendTask(context: Context, var logId: Long, var listener: JackpotLogCollectSendService.Listener?) : Runnable {
    /**
     * Counts the retries this task has made. onResult allows only one, and both the non-retry
     * result path and the error path reset it to 0.
     */
    var retryCount = 0

    override fun run() {
        sendLogs()
    }

    fun sendLogs() {
        val jackpotDb = JackpotDb.getInstance()
        val logList = ArrayList<Map<String, Any>>()
        synchronized(jackpotDb.lock) {
            val readableDatabase = jackpotDb.dbHelper.readableDatabase
            val writableDatabase = jackpotDb.dbHelper.writableDatabase
            // No selection is given, so every row is read whatever its status, including rows
            // flagged by an earlier send.
            val cursor = readableDatabase.query("jackpotlog_table", jackpotDb.columns, null, null, null, null, jackpotDb.orderBy)
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
                val log = cursor.getString(cursor.getColumnIndexOrThrow("log"))
                JackpotDb.LOG.debug("jackpotdb selectSendingLogs select data: _id=$id, log=$log")
                // flags the read row as being sent
                val values = ContentValues()
                values.put("status", 1)
                // Matches the single row by its _id, passed as a string argument.
                writableDatabase.update("jackpotlog_table", values, "_id LIKE ?", arrayOf(id.toString()))
                val type: Type = LogMapTypeToken().type
                // Each log column holds a JSON object that Gson turns into a map through the
                // LogMapTypeToken type.
                val parsed: Any? = GsonSingleton.gson.fromJson(log, type)
                @Suppress("UNCHECKED_CAST")
                logList.add(parsed as Map<String, Any>)
            }
            cursor.close()
            readableDatabase.close()
            writableDatabase.close()
        }

        // With no rows the request is skipped and the listener is told at once.
        if (logList.isEmpty()) {
            LOG.debug("JackpotLog Size = 0")
            listener?.onSendFinished(logId)
            return
        }

        // The service is built from the JACKPOT endpoint config, and the request path takes the
        // mode suffix from JackpotLogHelper.
        val service = ApiClientHolder.get().create(JackpotService::class.java, ApiConfig.JACKPOT)

        val jackpotBody = JackpotBody(JackpotLogHelper.buildParams(), logList)
        service.sendLog(JackpotLogHelper.getApiPathSuffix(), jackpotBody)
            .execute(
                object : ResultCallback<JackpotResponse>() {
                    // On failure every row now in the table is set back to status 0 (ready), so
                    // a later send takes them again. The listener is notified either way.
                    override fun onComplete(success: Boolean) {
                        if (!success) {
                            val db = JackpotDb.getInstance()
                            synchronized(db.lock) {
                                val readableDatabase = db.dbHelper.readableDatabase
                                val writableDatabase = db.dbHelper.writableDatabase
                                // Unlike the send step, this resets all rows in the table, not
                                // only the rows this task read.
                                val cursor = readableDatabase.query("jackpotlog_table", db.columns, null, null, null, null, db.orderBy)
                                while (cursor.moveToNext()) {
                                    val id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
                                    val log = cursor.getString(cursor.getColumnIndexOrThrow("log"))
                                    JackpotDb.LOG.debug("jackpotdb updateStatusReady select data: _id=$id, log=$log")
                                    val values = ContentValues()
                                    values.put("status", 0)
                                    writableDatabase.update("jackpotlog_table", values, "_id LIKE ?", arrayOf(id.toString()))
                                }
                                cursor.close()
                                readableDatabase.close()
                                writableDatabase.close()
                            }
                        }

                        listener?.onSendFinished(logId)
                    }

                    override fun onResult(response: JackpotResponse) {
                        // codes from 2 up are retried once
                        if (response.code >= 2 && retryCount < 1) {
                            LOG.warn("Jackpot retry::%s(%s):%s", DeviceInfo.getInstance().getDeviceId(), response.code, response.message)
                            // The retry re-reads the table, so rows stored since the first read
                            // are included and flagged too. For example, code 3 with retryCount 0
                            // retries, and a second code 3 falls to the delete branch.
                            retryCount++
                            sendLogs()
                        } else {
                            val db = JackpotDb.getInstance()
                            synchronized(db.lock) {
                                val writableDatabase = db.dbHelper.writableDatabase
                                // Removes every row flagged 1, which covers the rows this task
                                // read, whatever the response code once the retry is used up.
                                val deleted = writableDatabase.delete("jackpotlog_table", "status LIKE ?", arrayOf(1.toString()))
                                JackpotDb.LOG.debug("jackpotdb deleteSendingLogs delete rows: $deleted")
                                writableDatabase.close()
                            }
                            retryCount = 0
                        }
                    }
                },
                object : ErrorCallback() {
                    override fun onError(category: Int, cause: Int, message: String) {
                        super.onError(category, cause, message)
                        LOG.warn("Jackpot onError:%s(%s)", DeviceInfo.getInstance().getDeviceId(), message)
                        // On error no rows are deleted (onComplete sets them back to status 0),
                        // and the retry count is reset.
                        retryCount = 0
                    }
                }
            )
    }

    companion object {
        val LOG = Logger.getLogger("JackpotLogCollectSendTask")
    }
}
