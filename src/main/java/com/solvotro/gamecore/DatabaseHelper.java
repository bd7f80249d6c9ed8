/*
 * Stores two purchase flags in a one-row SQLite table in PURCHASE.db. The constructor opens the
 * writable database at once. On first run, that makes onCreate build the table and seed row _ID=1
 * with both flags set to 0. Every reader and writer then works only on that row through the shared
 * mDb handle. Readers pick a flag by its position in the fixed projection (_ID, PURCHSED1,
 * PURCHSED2), and each update method overwrites one column of row 1.
 */
package com.solvotro.gamecore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	static final int DATABASE_VERSION = 1;
	/**
	 * Opened once in the constructor and reused by every query and update.
	 */
	private SQLiteDatabase mDb;

	public DatabaseHelper(Context context) {
		super(context, "PURCHASE.db", null, DATABASE_VERSION);
		// Calling getWritableDatabase here forces onCreate at construction, so later methods can
		// assume the table and row 1 exist.
		mDb = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	void createTable(SQLiteDatabase db) {
		String query = "CREATE TABLE PURCHASE (" + "_ID" + " INTEGER PRIMARY KEY," + "PURCHSED1"
				+ " INTEGER," + "PURCHSED2" + " INTEGER)";
		db.execSQL(query);
		// Seeds the only row the class ever reads; replace inserts it, or overwrites an existing
		// _ID 1, leaving both flags at 0.
		ContentValues values = new ContentValues();
		values.put("_ID", 1);
		values.put("PURCHSED1", 0);
		values.put("PURCHSED2", 0);
		db.replace("PURCHASE", null, values);
	}

	/**
	 * No migration steps; with DATABASE_VERSION at 1, only onCreate builds the schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public int getPlayCount(){
		int count = 0;
		// Index 1 in this projection is PURCHSED1, so the count returned is the first flag value;
		// a null cursor leaves 0.
		Cursor cursor= mDb.query("PURCHASE", new String[] { "_ID", "PURCHSED1", "PURCHSED2" }, "_ID=1", null,null, null, null, null);
		if(cursor!=null){
			cursor.moveToFirst();
			count = cursor.getInt(1);
			cursor.close();
		}
		return count;
	}
	
	public boolean getPurchsed1(){
		boolean result = false;
		Cursor cursor= mDb.query("PURCHASE", new String[] { "_ID", "PURCHSED1", "PURCHSED2" }, "_ID=1", null,null, null, null, null);
		if(cursor==null){
			result = false;					// NOT UnLock (not-buy)
		}else{
			cursor.moveToFirst();
			int count = cursor.getInt(1);
			cursor.close();
			// Only the exact value 1 counts as bought; 0, 2 or any other stored value yields
			// false.
			if(count==1)
				result = true;				// UnLock(buy)
			else
				result = false;				// NOT UnLock (not-buy)
		}
		return result;
	}
	
	public boolean getPurchsed2(){
		boolean result = false;
		Cursor cursor= mDb.query("PURCHASE", new String[] { "_ID", "PURCHSED1", "PURCHSED2" }, "_ID=1", null,null, null, null, null);
		if(cursor==null){
			result = false;					// NOT UnLock (not-buy)
		}else{
			cursor.moveToFirst();
			// Column index 2 is PURCHSED2; otherwise the same rule as getPurchsed1 applies.
			int count = cursor.getInt(2);
			cursor.close();
			if(count==1)
				result = true;				// UnLock(buy)
			else
				result = false;				// NOT UnLock (not-buy)
		}
		return result;
	}
	
	public void UpdatePurchsedStatus1(int PurchsedStatus){
		ContentValues values = new ContentValues();
		values.put("_ID", 1);
		values.put("PURCHSED1", PurchsedStatus);
		// Only row 1 is touched, and any int is stored as given, but getPurchsed1 reads back true
		// only for 1.
		mDb.update("PURCHASE", values, "_ID=1", null);
	}
	
	public void UpdatePurchsedStatus2(int PurchsedStatus){
		ContentValues values = new ContentValues();
		values.put("_ID", 1);
		values.put("PURCHSED2", PurchsedStatus);
		mDb.update("PURCHASE", values, "_ID=1", null);
	}
}
