/*
 * Keeps purchases in a SQLite table keyed by purchase token, with an order_state column whose
 * codes the class comment lists. updatePurchaseResult stores a purchase's Play data without
 * touching its state, and setOrderState moves a row between states. The find methods select rows
 * by state, token or SKU. Writes are synchronized but reads are not. Token lists come back oldest
 * purchase first, while full purchases come back newest first, rebuilt from the stored JSON and
 * signature.
 */
package com.brineria.android.billinghelper.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

//保存每一笔purchase以及它的order状态:
//0 未购买, 1 已购买未finish, 2 已购买留待稍后finish, 3 已finish(确认或消耗), 4 不再拥有
public class InventoryDBOperator extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "iap_inventory.db";
	private static final String TABLE = "purchases";
	
	public InventoryDBOperator(Activity activity) {
		super(activity, DB_NAME, null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// token is the primary key, so each purchase has one row; a row inserted without
		// order_state starts at 0.
		db.execSQL("CREATE TABLE " + TABLE + " (token TEXT PRIMARY KEY, sku TEXT, original_json TEXT, "
				+ "signature TEXT, purchase_time INTEGER, order_state INTEGER NOT NULL DEFAULT 0)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	//update or create, order state kept
	public synchronized void updatePurchaseResult(Purchase purchase) {
		ContentValues values = new ContentValues();
		values.put("sku", purchase.getSku());
		values.put("original_json", purchase.getOriginalJson());
		values.put("signature", purchase.getSignature());
		values.put("purchase_time", purchase.getPurchaseTime());
		
		SQLiteDatabase db = getWritableDatabase();
		// update returns the number of rows changed. 0 means the token has no row yet, so the
		// token is added and the row inserted with order_state 0. A second call for the same token
		// only refreshes the Play columns.
		if (db.update(TABLE, values, "token = ?", new String[] { purchase.getPurchaseToken() }) == 0) {
			values.put("token", purchase.getPurchaseToken());
			db.insert(TABLE, null, values);
		}
	}
	
	/**
	 * Changes only a row that updatePurchaseResult already created; an unknown token matches
	 * nothing and the call has no effect. It also overwrites purchase_time, which decides where
	 * the token sorts in both find queries.
	 */
	public synchronized void setOrderState(String token, int state, long purchaseTime) {
		ContentValues values = new ContentValues();
		values.put("order_state", state);
		values.put("purchase_time", purchaseTime);
		getWritableDatabase().update(TABLE, values, "token = ?", new String[] { token });
	}
	
	//已购买未finish
	public String[] findMissingOrders() {
		return findTokens("order_state IN (?, ?)", "1", "2");
	}
	
	//已购买
	public String[] findOwnedOrders() {
		// States 0 and 4 are left out.
		return findTokens("order_state IN (?, ?, ?)", "1", "2", "3");
	}
	
	public Purchase findPurchaseDetailByToken(String token) {
		List<Purchase> purchases = findPurchases("token = ?", token);
		// token is the primary key, so at most one row matches. The result is null when none
		// matches or when that row's JSON could not be parsed.
		return purchases.size() > 0 ? purchases.get(0) : null;
	}
	
	public List<Purchase> findPurchaseDetailBySku(String sku) {
		return findPurchases("sku = ?", sku);
	}
	
	private String[] findTokens(String selection, String... args) {
		List<String> tokens = new ArrayList<String>();
		// Ordered by purchase_time ascending, so the oldest token comes first; no match gives an
		// empty array, never null.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "token" }, selection, args, null, null, "purchase_time");
		try {
			while (cursor.moveToNext()) tokens.add(cursor.getString(0));
		} finally {
			cursor.close();
		}
		return tokens.toArray(new String[0]);
	}
	
	//newest first
	private List<Purchase> findPurchases(String selection, String arg) {
		List<Purchase> purchases = new ArrayList<Purchase>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "original_json", "signature" },
				selection, new String[] { arg }, null, null, "purchase_time DESC");
		try {
			while (cursor.moveToNext()) {
				try {
					// Rebuilds the Purchase by parsing the stored JSON, which can throw. A row
					// that fails is logged and skipped, so the rest of the list is still returned.
					purchases.add(new Purchase(cursor.getString(0), cursor.getString(1)));
				} catch (JSONException e) {
					Log.e("InventoryDBOperator", "bad purchase json: " + e.getMessage());
				}
			}
		} finally {
			cursor.close();
		}
		return purchases;
	}
}
