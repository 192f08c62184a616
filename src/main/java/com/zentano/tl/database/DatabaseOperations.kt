/*
 * Stores the caches screen's records with plain SQLite in caches.db. The table a model uses is the
 * simple name of its class, which matches the two tables onCreate makes. save maps the two known
 * models to column values. getAll reads every row of a model's table back into new model objects.
 * delete clears the whole table.
 */
package com.zentano.tl.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.raizlabs.android.dbflow.structure.BaseModel
import com.zentano.tl.TLApplication
import com.zentano.tl.database_tables.InstalledCacheItems
import com.zentano.tl.database_tables.InstalledCaches
import java.util.UUID

/** The caches screen's records, in their own database: save a row, read or delete a table's rows. */
object DatabaseOperations {
    /**
     * Lazy, so the database opens on first use and needs TLApplication.instance to be set by then.
     */
    private val helper by lazy {
        object : SQLiteOpenHelper(TLApplication.instance, "caches.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE InstalledCaches (guid TEXT NOT NULL)")
                db.execSQL("CREATE TABLE InstalledCacheItems (modifiedName TEXT NOT NULL, pathToPackSource TEXT NOT NULL, packGuid TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }

    /**
     * InstalledCaches maps to table "InstalledCaches" and InstalledCacheItems to
     * "InstalledCacheItems".
     */
    private fun table(model: BaseModel) = model.javaClass.simpleName

    fun save(model: BaseModel) {
        val values = when (model) {
            is InstalledCaches -> ContentValues().apply { put("guid", model.guid) }
            is InstalledCacheItems -> ContentValues().apply {
                put("modifiedName", model.modifiedName)
                put("pathToPackSource", model.pathToPackSource)
                put("packGuid", model.packGuid?.toString())
            }
            else -> throw IllegalArgumentException("no table for ${table(model)}")
        }
        // insertOrThrow throws when SQLite rejects the row, for example a null in a NOT NULL
        // column.
        helper.writableDatabase.insertOrThrow(table(model), null, values)
    }

    /** The rows of the model's table. */
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseModel> getAll(model: T): List<T> = helper.readableDatabase.query(table(model), null, null, null, null, null, null).use { c ->
        generateSequence { if (c.moveToNext()) c else null }.map {
            // Any model other than InstalledCaches is read as InstalledCacheItems.
            when (model) {
                is InstalledCaches -> InstalledCaches().apply { guid = c.getString(c.getColumnIndexOrThrow("guid")) }
                else -> InstalledCacheItems().apply {
                    modifiedName = c.getString(c.getColumnIndexOrThrow("modifiedName"))
                    pathToPackSource = c.getString(c.getColumnIndexOrThrow("pathToPackSource"))
                    // A stored null stays null; a string becomes a UUID, which throws if it is not
                    // in UUID form.
                    packGuid = c.getString(c.getColumnIndexOrThrow("packGuid"))?.let { UUID.fromString(it) }
                }
            }
        }.toList() as List<T>
    }

    /** Deletes every row of the model's table. */
    fun delete(model: BaseModel) {
        // A null where clause deletes all rows.
        helper.writableDatabase.delete(table(model), null, null)
    }
}
