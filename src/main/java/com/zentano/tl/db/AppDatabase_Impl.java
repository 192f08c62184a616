package com.zentano.tl.db;

import android.content.Context;

import b.q.f_2;
import b.q.r;

import launcher.shared.core.db.InstalledPackDao;
import launcher.shared.core.db.InstalledPackDao_Impl;
import launcher.shared.core.db.OpenCallback;

import java.util.HashMap;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
	public volatile InstalledPackDao installedPackDao;

	@Override
	public b.r.a.c_2 a(b.q.a_2 configuration ) {
		r _openHelper = new r(configuration, new OpenCallback(this, 1), "96b57bbcb6e2e07a7d57ef18dc307fa8", "97eaf8026ef592ae00d7748401c13f96");
		Context context = configuration.b;
		String name = configuration.c;
		if (context == null) {
			throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
		}
		b.r.a.c_2.b_2 _sqliteConfig = new b.r.a.c_2.b_2(context, name, _openHelper);
		final b.r.a.c_2 _helper = configuration.a.a(_sqliteConfig);
		return _helper;
	}

	@Override
	public f_2 e() {
		// Both maps stay empty: no shadow tables or views, only the single InstalledPack table.
		HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    	return new f_2(this, _shadowTablesMap, _viewTables, "InstalledPack");
	}

	@Override
	public InstalledPackDao getPageDao() {
		if (installedPackDao != null) {
			return installedPackDao;
		}
		synchronized(this) {
			if (installedPackDao == null) {
				installedPackDao = new InstalledPackDao_Impl(this);
			}
			return installedPackDao;
		}
	}
}
