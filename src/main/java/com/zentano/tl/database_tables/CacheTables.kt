package com.zentano.tl.database_tables

import com.raizlabs.android.dbflow.structure.BaseModel
import com.zentano.tl.interfaces.IDbInstalledPack
import java.util.UUID

/** A pack whose cache the caches screen installed. */
class InstalledCaches : BaseModel(), IDbInstalledPack {
    var guid: String = ""
}

/** A cache file the caches screen copied, and the pack folder it came from. */
class InstalledCacheItems : BaseModel() {
    var modifiedName: String = ""
    var pathToPackSource: String = ""
    var packGuid: UUID? = null
}
