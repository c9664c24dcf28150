/*
 * Owns the shelf database and routes each call to the first of its ProviderModels whose matcher
 * accepts the URI; all of them are attached to one ShelfDbHelper, so they share a database. Each
 * write notifies observers of the URI it was made on, and each query cursor is set to watch that
 * URI, so lists fed by the provider reload after a change.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.elnoren.core.b.ProviderModel;
import com.elnoren.core.b.TableContract;
import com.elnoren.core.b.TableHelper;
import com.elnoren.dao.DbSchema;

/**
 * The bookshelf's content provider (authority AppPaths.PROVIDER_AUTHORITY): it keeps the shelf
 * database and hands each URI to the model that serves it.
 */
public class ShelfContentProvider extends ContentProvider {

	private ProviderModel[] models;

	/** The shelf database: books, shelf, recent reading, classifies and sync records. */
	static class ShelfDbHelper extends SQLiteOpenHelper {

		/**
		 * onCreate and onUpgrade walk this array, so a new table must be added here to be created.
		 */
		private static final TableContract[] TABLES = { new DbSchema.BooksTable(),
				new DbSchema.ShelfTable(), new DbSchema.RecentTable(),
				new DbSchema.ClassifyTable(), new DbSchema.BookSyncTable() };

		ShelfDbHelper(Context context) {
			super(context, DbSchema.DB_NAME, null, DbSchema.DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (TableContract table : TABLES) {
				TableHelper.createTable(db, table, table.getTableName());
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (TableContract table : TABLES) {
				// Upgrade hands every table to TableHelper.ensureTable, whatever the old and new
				// versions are.
				TableHelper.ensureTable(db, table, table.getTableName());
			}
		}
	}

	@Override
	public boolean onCreate() {
		ShelfDbHelper helper = new ShelfDbHelper(getContext());
		// The order sets precedence: a URI that two models match goes to the earlier one.
		models = new ProviderModel[] { new ShelfProvider(), new RecentsProvider(),
				new ClassifyProviderModel(), new BooksProviderModel() };
		for (ProviderModel model : models) {
			model.attach(helper);
		}
		return true;
	}

	private ProviderModel modelOf(Uri uri, int[] match) {
		for (ProviderModel model : models) {
			// The match code goes back through the one-element array, since the method returns the
			// model.
			match[0] = model.match(uri);
			if (match[0] != UriMatcher.NO_MATCH) {
				return model;
			}
		}
		// A URI that no model matches fails with IllegalArgumentException instead of returning
		// null or 0.
		throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int[] match = new int[1];
		Cursor cursor = modelOf(uri, match).query(match[0], uri, projection, selection,
				selectionArgs, sortOrder);
		if (cursor != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int[] match = new int[1];
		Uri ret = modelOf(uri, match).insert(match[0], uri, values);
		// Notifies after the model returns; an exception from the model skips the notification.
		getContext().getContentResolver().notifyChange(uri, null);
		return ret;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int[] match = new int[1];
		int ret = modelOf(uri, match).delete(match[0], uri, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int[] match = new int[1];
		int ret = modelOf(uri, match).update(match[0], uri, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return ret;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is given for any URI.
		return null;
	}
}
