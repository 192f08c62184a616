package launcher.shared.core.db

/** A pack installed for the game: its id, type (a PackType name) and folder. */
data class InstalledPack(val guid: String, val type: String, val path: String, val name: String?, val version: Int)
