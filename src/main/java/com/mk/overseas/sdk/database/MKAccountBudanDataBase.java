/*
 * Android SQLite open helper whose database holds one order_list table, created by onCreate when
 * the database file is first made; schema version 1 has no upgrade steps.
 */
package com.mk.overseas.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MKAccountBudanDataBase extends SQLiteOpenHelper {
	private static final String DB_NAME = "LdSDK.sqlite";

	private static final int version = 1;

	public MKAccountBudanDataBase(Context ctx) {
		super(ctx, DB_NAME, null, version);
	}

	public MKAccountBudanDataBase(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only purchaseToken is required non-null, and hasConsumePuchase is stored as text rather
		// than a number.
		String table_sql_account = "create table if not exists order_list (_id integer primary key autoincrement, orderToken text , purchaseToken text not null, orderID text, hasConsumePuchase text)";
		db.execSQL(table_sql_account);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
