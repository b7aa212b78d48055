/*
 * Stores collected Jackpot log maps in SQLite through one lazily made instance. Each insert turns
 * the map into JSON with the shared Gson and writes the row with status 0, under one lock.
 */
package app.statics.jackpot.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.config.AppState
import app.util.log.Logger
import com.google.gson.reflect.TypeToken
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton

/**
 * The stored Jackpot logs: table jackpotlog_table, one JSON map a row in "log", with a status
 * (0 stored, 1 being sent).
 */
class JackpotDb private constructor(context: Context) {
    /**
     * Inserts coming from several threads take this lock, so they reach the database one at a
     * time.
     */
    val lock = Any()
    val columns = arrayOf("_id", "log", "status")
    val orderBy = "_id ASC"

    /**
     * The schema is at version 1 and onUpgrade is empty, so the table is made only when the
     * database file is first created.
     */
    val dbHelper = object : SQLiteOpenHelper(context, "jackpotlog.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE jackpotlog_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT NOT NULL, status INTEGER NOT NULL DEFAULT 0)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun insert(log: Map<String, Any>) {
        synchronized(lock) {
            val values = ContentValues()
            values.put("log", GsonSingleton.gson.toJson(log))
            values.put("status", 0)
            val db = dbHelper.writableDatabase
            // insert returns the new row id, or -1 on failure, and the result is only logged.
            LOG.debug("jackpotdb insert: %s", db.insert("jackpotlog_table", null, values))
        }
    }

    companion object {
        val LOG = Logger.getLogger("JackpotDb")

        private var instance: JackpotDb? = null

        @Synchronized
        fun getInstance(): JackpotDb = instance ?: JackpotDb(AppState.context).also { instance = it }
    }
}

/** The type of a stored log: a JSON map. */
class LogMapTypeToken : TypeToken<Map<String, Any>>()
