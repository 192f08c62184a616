package app.launcher.core.packs

import app.launcher.core.models.PackInfo
import app.launcher.core.storage.AppDirs
import com.cyvatra.tlauncher.resources.ResourceUtils
import org.json.JSONObject
import java.io.File

/**
 * Installing a pack puts it where the game reads it: a mod is enabled in its config.json; textures
 * and resource packs go to the resource packs folder, one folder each; worlds and players to the
 * game's saves; audio, fonts, GUI and translations over the game's assets. Removing undoes it.
 */
object PackInstaller {
    private val packFiles = setOf(PackInfo.SETTINGS)

    /** Where a pack of the type goes. */
    private fun target(type: PackType, pack: PackInfo): File = when (type) {
        PackType.TEXTURES, PackType.GLOBALS -> File(ResourceUtils.RESOURCE, pack.folder.name)
        PackType.MAPS, PackType.CHARACTERS -> AppDirs.savesDir()
        else -> AppDirs.assetsOverrideDir()
    }

    private fun files(pack: PackInfo) =
            pack.folder.walk().filter { it.isFile && it.name !in packFiles }.map { it.relativeTo(pack.folder) }

    @JvmStatic
    fun install(type: PackType, pack: PackInfo) {
        if (type == PackType.MODS) return setModEnabled(pack, true)
        val target = target(type, pack)
        files(pack).forEach { File(pack.folder, it.path).copyTo(File(target, it.path), overwrite = true) }
    }

    @JvmStatic
    fun uninstall(type: PackType, pack: PackInfo) {
        if (type == PackType.MODS) return setModEnabled(pack, false)
        val target = target(type, pack)
        files(pack).forEach { File(target, it.path).delete() }
        if (type == PackType.TEXTURES || type == PackType.GLOBALS) target.deleteRecursively()
    }

    private fun setModEnabled(mod: PackInfo, enabled: Boolean) {
        val config = File(mod.folder, "ModFiles/config.json")
        config.writeText(JSONObject(config.readText()).put("enabled", enabled).toString())
    }

    /** Whether a mod's config.json enables it. */
    @JvmStatic
    fun isModEnabled(mod: PackInfo) =
            JSONObject(File(mod.folder, "ModFiles/config.json").readText()).optBoolean("enabled")
}
