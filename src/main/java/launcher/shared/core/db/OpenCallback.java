/*
 * Room open-helper delegate for AppDatabase_Impl. It creates the InstalledPack table along with
 * Room's master table and its identity hash, and drops the table on a destructive reset. On every
 * open it passes the database to AppDatabase_Impl.onOpened.
 */
package launcher.shared.core.db;

import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zentano.tl.db.AppDatabase_Impl;

/** Creates and opens the installed packs' table for AppDatabase_Impl. */
public final class OpenCallback extends RoomOpenHelper.Delegate {
	private final AppDatabase_Impl database;

	public OpenCallback(AppDatabase_Impl database, int version) {
		super(version);
		this.database = database;
	}

	@Override
	public void createAllTables(SupportSQLiteDatabase _db) {
		// The columns and their nullability must match InstalledPack and the SQL in
		// InstalledPackDao_Impl. name is the only nullable column, and guid is the primary key
		// that INSERT OR REPLACE relies on.
		_db.execSQL("CREATE TABLE IF NOT EXISTS `InstalledPack` (`guid` TEXT NOT NULL, `type` TEXT NOT NULL, `path` TEXT NOT NULL, `name` TEXT, `version` INTEGER NOT NULL, PRIMARY KEY(`guid`))");
		_db.execSQL(RoomMasterTable.CREATE_QUERY);
		// Stores the identity hash in Room's master table, where RoomOpenHelper reads it back on
		// later opens.
		_db.execSQL(RoomMasterTable.createInsertQuery("96b57bbcb6e2e07a7d57ef18dc307fa8"));
	}

	@Override
	public void dropAllTables(SupportSQLiteDatabase _db) {
		_db.execSQL("DROP TABLE IF EXISTS `InstalledPack`");
	}

	@Override
	protected void onCreate(SupportSQLiteDatabase _db) {
	}

	@Override
	public void onOpen(SupportSQLiteDatabase _db) {
		database.onOpened(_db);
	}
}
