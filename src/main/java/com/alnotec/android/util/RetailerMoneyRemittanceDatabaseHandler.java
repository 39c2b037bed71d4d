/*
 * Gives the remittance screens a single place to run SQL. executeQuery runs statements that return
 * nothing on the writable database, and selectQuery returns a cursor for a query on the readable
 * one.
 */
package com.alnotec.android.util;

import android.content.Context;
import android.database.Cursor;

/**
 * Runs SQL on the remittance database kept by RetailerMoneyRemittanceDatabaseHelper.
 */
public class RetailerMoneyRemittanceDatabaseHandler {

	public static final String DATABASE_NAME = "RetailerRemittanceTable";
	public static final int DATABASE_VERSION = 1;

	private RetailerMoneyRemittanceDatabaseHelper dbHelper;

	public RetailerMoneyRemittanceDatabaseHandler(Context context) {
		// One helper is built per handler, and both methods below open the database through it on
		// every call.
		dbHelper = new RetailerMoneyRemittanceDatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void executeQuery(String query) {
		dbHelper.getWritableDatabase().execSQL(query);
	}

	public Cursor selectQuery(String query) {
		// The cursor stays open until the caller closes it.
		return dbHelper.getReadableDatabase().rawQuery(query, null);
	}
}
