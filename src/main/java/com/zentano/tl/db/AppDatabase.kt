/*
 * Opens the installed-packs Room database lazily, at most once per process, by double-checked
 * locking in the companion; subclasses supply the InstalledPackDao.
 */
package com.zentano.tl.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import launcher.shared.core.db.InstalledPackDao

/**
 * Abstract: the concrete subclass supplies getInstalledPackDao.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getInstalledPackDao(): InstalledPackDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /** The installed packs' database, opened once. */
        @JvmStatic
        fun get(context: Context): AppDatabase = instance ?: synchronized(this) {
            // The second null check under the lock stops two threads that both saw null from each
            // building a database, and the application context keeps no shorter-lived context
            // alive.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "installed_packs.db")
                    .build().also { instance = it }
        }
    }
}
