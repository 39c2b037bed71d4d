/*
 * Creates and versions the SQLite table that stores retailer money remittance records.
 * SQLiteOpenHelper calls onCreate the first time the database file is opened, and onUpgrade when
 * the version passed to the constructor is higher than the stored one. Upgrading discards the
 * table and builds it afresh. The public column constants let other code name the columns when
 * reading and writing rows.
 */
package com.alnotec.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RetailerMoneyRemittanceDatabaseHelper extends SQLiteOpenHelper {

	
	/**
	 * Named _id because Android's CursorAdapter requires a column with that name; the schema makes
	 * it an autoincrementing integer key.
	 */
	public static final String COLUMN1 = "_id";
	public static final String COL_KYCFLAG = "KYCFlag";
	public static final String COL_FIRSTNAME = "Firstname";
	public static final String COL_MIDDLENAME = "Middlename";
	public static final String COL_LASTNAME = "LastName";
	public static final String COL_USERMOBILENO = "UserMobileNo";
	public static final String COL_TRANSTYPE = "TransType";
	public static final String COL_MMIDIFSCCODE = "MMIDIFSCCode";
	public static final String COL_TRANSAMOUNT = "TransAmount";
	public static final String COL_BENEFMOBILENO = "BenefMobileNo";
	public static final String COL_BENEFNAME = "BenefName";
	public static final String COL_TRANSACTIONNO = "TrnNo";
	public static final String COL_TRNREF = "TrnRef";
	
	
	
	public static final String DATABASE_TABLE = "RetailerRemittanceTable";

	/**
	 * Every column except _id is text not null, so an insert must supply all twelve values or fail
	 * the constraint. Amounts and mobile numbers are stored as text as well.
	 */
	private static final String SCRIPT_CREATE_DATABASE = "create table "
			+ DATABASE_TABLE + " (" + COLUMN1
			+ " integer primary key autoincrement, " + COL_KYCFLAG
			+ " text not null, " + COL_FIRSTNAME + " text not null, "
			+ COL_MIDDLENAME + " text not null, " + COL_LASTNAME
			+ " text not null, " + COL_USERMOBILENO + " text not null, "
			+ COL_TRANSTYPE + " text not null, " + COL_MMIDIFSCCODE
			+ " text not null, " + COL_TRANSAMOUNT + " text not null, "
			+ COL_BENEFMOBILENO + " text not null, " + COL_BENEFNAME
			+ " text not null, " + COL_TRANSACTIONNO
			+ " text not null, " + COL_TRNREF + " text not null);";

	public RetailerMoneyRemittanceDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCRIPT_CREATE_DATABASE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first lets onCreate run its plain create table, but every stored row is lost
		// whenever the version rises.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);

		onCreate(db);
	}

}
