package launcher.shared.core.db

interface InstalledPackDao {
    fun getAll(): List<InstalledPack>

    fun getByType(type: String): List<InstalledPack>

    /** Adds the pack, or replaces the one with its guid. */
    fun insert(pack: InstalledPack)

    fun delete(guid: String)
}
