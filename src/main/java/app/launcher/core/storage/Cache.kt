package app.launcher.core.storage

/** The game's resources extracted from the cache archive, and the folder the archive is downloaded to. */
object Cache {
    val resourcesFolder: String get() = java.io.File(AppDirs.tlDir(), "resources").path
    val tempFolder: String get() = java.io.File(AppDirs.tlDir(), "temp").path
}
