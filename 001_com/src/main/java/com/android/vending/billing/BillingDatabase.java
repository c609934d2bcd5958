package com.android.vending.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Purchases received from the store ([signedData, signature]) and the records sent to the game
 * ([hash, productId, payload, state]) until the game confirms them.
 */
public class BillingDatabase {
	private static final String DATABASE_NAME = "billing.db";
	private static final String PURCHASE_TABLE = "purchase";
	private static final String SENDED_TABLE = "sended";

	private final SQLiteDatabase db;

	public BillingDatabase(Context context) {
		db = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				d.execSQL("CREATE TABLE " + PURCHASE_TABLE + " (signedData TEXT PRIMARY KEY, signature TEXT)");
				d.execSQL("CREATE TABLE " + SENDED_TABLE + " (hash TEXT PRIMARY KEY, productId TEXT, payload TEXT, state INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public void insertPurchase(String signedData, String signature) {
		ContentValues values = new ContentValues();
		values.put("signedData", signedData);
		values.put("signature", signature);
		db.replace(PURCHASE_TABLE, null, values);
	}

	public String[][] getPurchaseData() {
		return query(PURCHASE_TABLE, new String[] { "signedData", "signature" });
	}

	public void deletePurchase(String signedData) {
		db.delete(PURCHASE_TABLE, "signedData=?", new String[] { signedData });
	}

	public void updateSendedData(String hash, String productId, String payload, int state) {
		ContentValues values = new ContentValues();
		values.put("hash", hash);
		values.put("productId", productId);
		values.put("payload", payload);
		values.put("state", state);
		db.replace(SENDED_TABLE, null, values);
	}

	public String[][] getSendedData() {
		return query(SENDED_TABLE, new String[] { "hash", "productId", "payload", "state" });
	}

	public void deleteSendedData(String hash) {
		db.delete(SENDED_TABLE, "hash=?", new String[] { hash });
	}

	public void close() {
		db.close();
	}

	private String[][] query(String table, String[] columns) {
		Cursor cursor = db.query(table, columns, null, null, null, null, null);
		String[][] rows = new String[cursor.getCount()][columns.length];
		for (int i = 0; cursor.moveToNext(); i++)
			for (int j = 0; j < columns.length; j++)
				rows[i][j] = cursor.getString(j);
		cursor.close();
		return rows;
	}
}
