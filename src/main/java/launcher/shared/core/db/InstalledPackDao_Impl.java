/*
 * Room-style data access for the InstalledPack table. The two reads build a RoomSQLiteQuery and
 * pass it to query, which turns each cursor row into an InstalledPack. The two writes pass SQL and
 * its arguments to execute, which binds them and runs the statement inside a transaction. All four
 * use the RoomDatabase given to the constructor, and each first asserts that no suspending
 * transaction is open on the calling thread.
 */
package launcher.shared.core.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class InstalledPackDao_Impl implements InstalledPackDao {
	private final RoomDatabase __db;

	public InstalledPackDao_Impl(RoomDatabase __db) {
		this.__db = __db;
	}

	@Override
	public List<InstalledPack> getAll() {
		return query(RoomSQLiteQuery.acquire("SELECT * FROM `InstalledPack`", 0));
	}

	@Override
	public List<InstalledPack> getByType(String type) {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `InstalledPack` WHERE `type` = ?", 1);
		_statement.bindString(1, type);
		return query(_statement);
	}

	private List<InstalledPack> query(RoomSQLiteQuery _statement) {
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = __db.query(_statement);
		try {
			// The list is sized from the cursor's row count. Columns are found by name, so a
			// missing column throws from getColumnIndexOrThrow instead of reading the wrong one.
			// name may come back null, as its column allows.
			final List<InstalledPack> _result = new ArrayList<>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				_result.add(new InstalledPack(
						_cursor.getString(_cursor.getColumnIndexOrThrow("guid")),
						_cursor.getString(_cursor.getColumnIndexOrThrow("type")),
						_cursor.getString(_cursor.getColumnIndexOrThrow("path")),
						_cursor.getString(_cursor.getColumnIndexOrThrow("name")),
						_cursor.getInt(_cursor.getColumnIndexOrThrow("version"))));
			}
			return _result;
		} finally {
			// Runs even when building a row throws, so on every path the cursor is closed and the
			// pooled query is released.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public void insert(InstalledPack pack) {
		// version is widened to long because execute binds only null, Long and String, and a boxed
		// Integer would fail the String cast. INSERT OR REPLACE on the guid primary key means a
		// second insert with the same guid replaces that row.
		execute("INSERT OR REPLACE INTO `InstalledPack` (`guid`,`type`,`path`,`name`,`version`) VALUES (?,?,?,?,?)",
				pack.getGuid(), pack.getType(), pack.getPath(), pack.getName(), (long) pack.getVersion());
	}

	@Override
	public void delete(String guid) {
		execute("DELETE FROM `InstalledPack` WHERE `guid` = ?", guid);
	}

	/**
	 * Binds args in order to placeholders 1 to n. Each arg must be null, a Long or a String; any
	 * other type throws ClassCastException before the statement runs.
	 */
	private void execute(String sql, Object... args) {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null) _stmt.bindNull(i + 1);
			else if (args[i] instanceof Long) _stmt.bindLong(i + 1, (Long) args[i]);
			else _stmt.bindString(i + 1, (String) args[i]);
		}
		// setTransactionSuccessful is reached only if executeUpdateDelete returns, so a failing
		// statement is rolled back when endTransaction runs.
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}
}
