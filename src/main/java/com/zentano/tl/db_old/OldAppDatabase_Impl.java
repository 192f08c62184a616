/*
 * Legacy database class that follows the same pattern through short-named base APIs. It builds an
 * open helper from a configuration, passes nine installed-content table names to its tracker and
 * lazily creates one PackDao. Static accessors give outside code access to the base fields a and g
 * and to the method a(db).
 */
package com.zentano.tl.db_old;

import android.content.Context;

import b.q.f_2;
import b.q.r;

import launcher.shared.core.dbold.OldOpenCallback;
import launcher.shared.core.dbold.PackDao;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class OldAppDatabase_Impl extends OldAppDatabase {
	public volatile PackDao packDao;

	@Override
	public b.r.a.c_2 a(b.q.a_2 configuration ) {
		final r _openHelper = new r(configuration, new OldOpenCallback(this, 2), "c2cb989aab4d1658401b63f8840eb63a", "b7b0c5266446a402c7f9e05fd525f670");
		final Context context = configuration.b;
		final String name = configuration.c;
		// A null context is rejected before the configuration's factory creates the helper.
		if (context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		final b.r.a.c_2.b_2 _sqliteConfig = new b.r.a.c_2.b_2(context, name, _openHelper);
		final b.r.a.c_2 _helper = configuration.a.a(_sqliteConfig);
		return _helper;
	}

	@Override
	public f_2 e() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		// Nine table names are passed, with empty shadow-table and view maps.
		return new f_2(this, _shadowTablesMap, _viewTables, "InstalledAudio","InstalledCharacters","InstalledFonts","GlobalPacks","InstalledGui","InstalledMaps","InstalledMods","InstalledTextures","InstalledTranslations");
	}

	@Override
	public PackDao getLegacyDao() {
		if (packDao != null) {
			return packDao;
		}
		// Same double-checked locking as the other lazy DAO getter: the volatile field is read
		// without the lock, then checked again under it.
		synchronized(this) {
			if(packDao == null) {
				packDao = new PackDao(this);
			}
			return packDao;
		}
	}

    // Static accessors to the protected database state
    public static b.r.a.b_2 setDatabase(OldAppDatabase_Impl impl, b.r.a.b_2 db) {
        // Writes db into impl's field a and returns the same reference, so a caller can assign it
        // and use it in one expression.
        impl.a = db;
        return db;
    }

    public static List getCallbacks(OldAppDatabase_Impl impl) {
        // This getter and the eight similar ones all return impl.g itself rather than a copy, so a
        // change made through any of them alters impl's list.
        return impl.g;
    }

    public static List getCallbackList(OldAppDatabase_Impl impl) {
        return impl.g;
    }

    public static void initInvalidationTracker(OldAppDatabase_Impl impl, b.r.a.b_2 db) {
        // Resolves to the one-argument a overload that takes b.r.a.b_2, not the
        // configuration-taking a above.
        impl.a(db);
    }

    public static List getCallbackItems(OldAppDatabase_Impl impl) {
        return impl.g;
    }

    public static List getCallbackEntries(OldAppDatabase_Impl impl) {
        return impl.g;
    }

    public static List getCallbackSet(OldAppDatabase_Impl impl) {
        return impl.g;
    }

    public static List getCallbackQueue(OldAppDatabase_Impl impl) {
        return impl.g;
    }

    public static List getCallbackStack(OldAppDatabase_Impl impl) {
        return impl.g;
    }

    public static List getCallbackBuffer(OldAppDatabase_Impl impl) {
        return impl.g;
    }

    public static List getCallbackPool(OldAppDatabase_Impl impl) {
        return impl.g;
    }
}
