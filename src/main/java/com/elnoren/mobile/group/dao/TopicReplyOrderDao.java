/*
 * Stores a reply sort order per topic in tb_topic_reply_order, and each row is found by the pair
 * of its id and type columns. Each DAO opens its own GroupDatabaseHelper, whose onCreate creates
 * this table. insertOrder and updateOrder catch exceptions and return -1. findOrder returns null
 * when no row matches or reading fails.
 */
package com.elnoren.mobile.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.group.TopicReplyOrder;

public class TopicReplyOrderDao {

	private GroupDatabaseHelper dbHelper;

	public TopicReplyOrderDao(Context context) {
		super();
		dbHelper = new GroupDatabaseHelper(context);
	}

	/**
	 * <b>function:</b>插入一其主贴回帖排序
	 */
	public long insertOrder(TopicReplyOrder order) {
		long id = -1;

		ContentValues values = new ContentValues();
		values.put("id", order.getId());
		values.put("type", order.getType());
		values.put("orders", order.getOrders());

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			// Naming id as the null column hack lets SQLite insert a row even when values is
			// empty; the result is the new row id, or -1.
			id = db.insert("tb_topic_reply_order",
					"id", values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * <b>function:</b>更新一其主贴回帖排序
	 */
	public long updateOrder(TopicReplyOrder order) {
		long id = -1;

		ContentValues values = new ContentValues();
		values.put("_id", order.get_id());
		values.put("id", order.getId());
		values.put("type", order.getType());
		values.put("orders", order.getOrders());

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			// The result is the number of rows changed, not a row id. The int keys are turned into
			// strings to fill the placeholders.
			id = db.update("tb_topic_reply_order", values,
					"id = ? AND type = ? ",
					new String[] { order.getId() + "", order.getType() + "" });
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	public TopicReplyOrder findOrder(int id, int type) {
		TopicReplyOrder order = null;

		Cursor cursor = dbHelper.getReadableDatabase().query(
				"tb_topic_reply_order",
				TopicReplyOrderTable.TopicReplyOrderColumns.allColumns,
				"id = ? AND type = ? ",
				new String[] { id + "", type + "" }, null, null,
				null);
		try {
			// Only the first matching row is read.
			if (cursor != null && cursor.moveToNext()) {
				// only hand out the order once every column was read
				TopicReplyOrder found = new TopicReplyOrder();
				found.set_id(cursor.getInt(cursor
						.getColumnIndex("_id")));
				found.setId(cursor.getInt(cursor
						.getColumnIndex("id")));
				found.setType(cursor.getInt(cursor
						.getColumnIndex("type")));
				found.setOrders(cursor.getInt(cursor
						.getColumnIndex("orders")));
				order = found;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return order;
	}

}
