package com.zentano.tl.other

import android.content.Context
import app.launcher.core.models.PackInfo
import com.raizlabs.android.dbflow.structure.BaseModel
import com.zentano.tl.adapters.PackSourceAdapter
import com.zentano.tl.adapters_base.BaseTerrariaPackRecycleAdapter
import com.zentano.tl.database.DatabaseOperations
import com.zentano.tl.database_tables.InstalledCaches
import com.zentano.tl.interfaces.IDbInstalledPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object PackTransfer {
    /**
     * Lists the packs under packsPath (a folder per type) that hold a game cache (.obb): the ones
     * the table records go to the chosen list, the others to the source list.
     */
    @JvmStatic
    suspend fun <DbType> transfer(context: Context, packsPath: String, source: PackSourceAdapter,
                                  toInstall: BaseTerrariaPackRecycleAdapter<*>, table: DbType, isGlobal: Boolean)
            where DbType : BaseModel, DbType : IDbInstalledPack {
        val (packs, installed) = withContext(Dispatchers.IO) {
            val packs = File(packsPath).listFiles().orEmpty().flatMap { it.listFiles().orEmpty().toList() }
                    .filter { pack -> pack.listFiles().orEmpty().any { it.extension == "obb" } }
                    .sortedBy { it.name }.map { PackInfo.create(context, it.path) }
            packs to DatabaseOperations.getAll(table).map { (it as InstalledCaches).guid }.toSet()
        }
        packs.forEach { if (it.guid.toString() in installed) toInstall.Add(it) else source.Add(it) }
    }
}
