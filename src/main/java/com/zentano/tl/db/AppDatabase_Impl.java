/*
 * Room database for a single InstalledPack table. It builds the SQLite open helper from Room's
 * configuration, sets up invalidation tracking for that table, wipes the table on request and
 * lazily hands out one shared DAO. onOpened is where the open callback stores the opened database
 * and notifies registered callbacks.
 */
package com.zentano.tl.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import launcher.shared.core.db.InstalledPackDao;
import launcher.shared.core.db.InstalledPackDao_Impl;
import launcher.shared.core.db.OpenCallback;

import java.util.HashMap;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
	public volatile InstalledPackDao installedPackDao;

	@Override
	public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration ) {
		RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new OpenCallback(this, 1), "96b57bbcb6e2e07a7d57ef18dc307fa8", "97eaf8026ef592ae00d7748401c13f96");
		Context context = configuration.context;
		String name = configuration.name;
		// A null context is rejected before the SQLite helper is built.
		if (context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openHelper).build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	public InvalidationTracker createInvalidationTracker() {
		HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    	return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "InstalledPack");
	}

	@Override
	public void clearAllTables() {
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			_db.execSQL("DELETE FROM `InstalledPack`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	/** Called by the open callback once the database is open. */
	public void onOpened(SupportSQLiteDatabase db) {
		mDatabase = db;
		// The tracker is set up before any callback runs, so each onOpen sees a database that is
		// already wired for tracking.
		internalInitInvalidationTracker(db);
		if (mCallbacks != null) {
			for (Callback callback : mCallbacks) {
				callback.onOpen(db);
			}
		}
	}

	@Override
	public InstalledPackDao getInstalledPackDao() {
		if (installedPackDao != null) {
			return installedPackDao;
		}
		// Double-checked locking: once the field is set, the volatile read skips the lock. The
		// second check under the lock stops two racing threads from creating two DAOs.
		synchronized(this) {
			if (installedPackDao == null) {
				installedPackDao = new InstalledPackDao_Impl(this);
			}
			return installedPackDao;
		}
	}
}
