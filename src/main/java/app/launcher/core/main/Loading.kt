package app.launcher.core.main

import android.app.AlertDialog
import android.content.Intent
import android.widget.Toast
import app.launcher.core.models.PackInfo
import app.launcher.core.packs.NotificationController
import app.launcher.core.packs.PackType
import app.launcher.core.storage.AppDirs
import app.launcher.core.utils.Dialogs
import app.launcher.core.utils.FileUtils
import app.launcher.core.utils.extractTo
import com.bellemex.terraria.OctarineActivity
import com.zentano.tl.activities.MainActivity
import com.zentano.tlauncher.R
import core.launcher.base.packs.PacksDictionaryHolder
import core.launcher.base.packs.preferences.LanguageSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/** The loading dialog: its text says what is being done. */
class ProgressDialogModel(private val activity: MainActivity) : MainActivity.PackCallback {
    val dialog: AlertDialog = AlertDialog.Builder(activity)
            .setTitle(R.string.initialization)
            .setMessage(" ")
            .setCancelable(false)
            .show()

    fun setProgressTitle(title: String) = activity.runOnUiThread { dialog.setMessage(title) }
}

/** Loads what the launcher needs, showing its progress. */
fun startLoading(activity: MainActivity) {
    val model = ProgressDialogModel(activity)
    val notifications = NotificationController(activity)
    GlobalScope.launch(Dispatchers.Main) { activity.handlePermissionDialog(model, notifications, model.dialog) }
}

fun launchTerraria(activity: MainActivity) = activity.startActivity(Intent(activity, OctarineActivity::class.java))

/** Where packs to import wait: tl/import. */
private fun importFolder() = File(AppDirs.tlDir(), "import")

/** Imports the pack archives waiting in tl/import, each once the user confirms it. */
suspend fun processPendingPacks(activity: MainActivity, model: MainActivity.PackCallback) {
    for (archive in importFolder().listFiles { f -> f.extension == "zip" }.orEmpty().sortedBy { it.name }) {
        if (activity.confirmFile(archive)) activity.importPack(archive.path, model)
    }
}

/** Packs that come with the app (the zip files in assets/bundled_packs), put in tl/import and imported. */
suspend fun installBundledPacks(activity: MainActivity, model: MainActivity.PackCallback) {
    for (name in activity.assets.list("bundled_packs").orEmpty().filter { it.endsWith(".zip") }) {
        val copy = File(activity.cacheDir, name)
        activity.assets.open("bundled_packs/$name").use { input -> copy.outputStream().use { input.copyTo(it) } }
        val target = File(importFolder().apply { mkdirs() }, name)
        activity.copyPackFile(copy.path, target.path, model)
        if (target.exists()) activity.importPack(target.path, model)
    }
}

/**
 * Unpacks a pack archive into the app's packs of the type its settings.json names; an archive
 * without settings.json is reported and left.
 */
suspend fun importPackArchive(activity: MainActivity, path: String, model: MainActivity.PackCallback) {
    val archive = File(path)
    val settings = ZipFile(archive).use { zip -> zip.getEntry("settings.json")?.let { zip.getInputStream(it).bufferedReader().readText() } }
    if (settings == null) return activity.showPackSettingsMissing(archive)
    val type = PackType.valueOf(JSONObject(settings).optString("type", PackType.TEXTURES.name))
    ZipInputStream(archive.inputStream()).use { it.extractTo(File(AppDirs.packsDir(type), archive.nameWithoutExtension).path, true) {} }
    archive.delete()
}

/** Whether the game's resources are missing: the cache lists its files in files.txt. */
fun needsResourceExtraction(path: String) = !File(path, "files.txt").exists()

/** Checks that every file the cache lists is there; if not, clears it to be extracted again and says so. */
suspend fun verifyInstalledFiles(activity: MainActivity) {
    val folder = File(app.launcher.core.storage.Cache.resourcesFolder)
    val missing = File(folder, "files.txt").takeIf { it.exists() }?.readLines().orEmpty()
            .filter { it.isNotBlank() && !File(folder, it.trim()).exists() }
    if (missing.isEmpty()) return
    FileUtils.clearFolder(folder.path)
    Dialogs.showMessage(activity, activity.getString(R.string.error_occurred_message, activity.getString(R.string.files_missing, missing.joinToString())))
}

/** The app's packs whose server version is newer. */
suspend fun findPacksToUpdate(activity: MainActivity): List<MainActivity.PackToUpdate> {
    val lang = LanguageSetting.getInstance().get(activity)
    return PackType.values().flatMap { type ->
        val local = AppDirs.packsDir(type).listFiles { f -> File(f, PackInfo.SETTINGS).exists() }.orEmpty().map { PackInfo.create(activity, it.path) }
        if (local.isEmpty()) return@flatMap emptyList()
        val server = PacksDictionaryHolder.dict.getValue(type).fetchPacks(lang).await().associateBy { it.id }
        local.mapNotNull { pack ->
            server[pack.guid]?.takeIf { it.version > pack.version }?.let { MainActivity.PackToUpdate(type, pack, it) }
        }
    }
}

/** Downloads the newer versions, with their descriptions on the server, into the app's packs. */
suspend fun installPackUpdates(activity: MainActivity, packs: List<MainActivity.PackToUpdate>) {
    try {
        val lang = LanguageSetting.getInstance().get(activity)
        for (update in packs) PacksDictionaryHolder.dict.getValue(update.packType!!).download(update.serverPack!!.id, lang)
        Toast.makeText(activity, R.string.all_done, Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Dialogs.showMessage(activity, activity.getString(R.string.error_occurred_message, e.localizedMessage))
    }
}
