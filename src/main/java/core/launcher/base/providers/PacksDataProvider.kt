package core.launcher.base.providers

import android.content.Context
import android.widget.Toast
import app.launcher.core.models.PackInfo
import app.launcher.core.packs.PackType
import app.launcher.core.server.ServerPack
import app.launcher.core.storage.AppDirs
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import com.zentano.tlauncher.R
import app.launcher.core.utils.extractTo
import java.util.zip.ZipInputStream
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.UUID

/**
 * A type's packs on the server (<server>/<type>/packs.json, <server>/<type>/<id>/pack.json and
 * pack.zip) and those the app holds.
 */
class PacksDataProvider(private val context: Context, private val serverUrl: String, val type: PackType) {
    private val typeUrl get() = "$serverUrl${type.folder}/"

    /** The list; when the server can't be reached, none, and a message says so. */
    fun fetchPacks(lang: String?): Deferred<List<ServerPack>> = GlobalScope.async(Dispatchers.IO) {
        try {
            JSONArray(URL(typeUrl + "packs.json").readText()).let { list ->
                (0 until list.length()).map { ServerPack.fromJson(list.getJSONObject(it), lang, typeUrl) }
            }
        } catch (e: IOException) {
            withContext(Dispatchers.Main) { Toast.makeText(context, R.string.server_unreachable, Toast.LENGTH_LONG).show() }
            emptyList()
        }
    }

    fun fetchServerPack(id: UUID, lang: String?): Deferred<ServerPack?> = GlobalScope.async(Dispatchers.IO) {
        ServerPack.fromJson(JSONObject(URL("$typeUrl$id/pack.json").readText()), lang, "$typeUrl$id/")
    }

    /** The app's pack with that id, or null. */
    fun fetchInstalledPack(id: UUID): Deferred<PackInfo?> = GlobalScope.async(Dispatchers.IO) {
        AppDirs.packsDir(type).listFiles().orEmpty().map { PackInfo.create(null, it.path) }.firstOrNull { it.guid == id }
    }

    /**
     * Unpacks the pack's archive into the app's copy of it (a first download into <type>/<id>/),
     * with a settings.json from its description on the server.
     */
    suspend fun download(id: UUID, lang: String?) = withContext(Dispatchers.IO) {
        val pack = fetchServerPack(id, lang).await()!!
        val folder = fetchInstalledPack(pack.id).await()?.folder ?: File(AppDirs.packsDir(type), pack.id.toString())
        folder.deleteRecursively()
        ZipInputStream(URL("$typeUrl${pack.id}/pack.zip").openStream()).use { it.extractTo(folder.path, true) {} }
        File(folder, PackInfo.SETTINGS).writeText(JSONObject()
                .put("guid", pack.id.toString()).put("name", pack.title).put("version", pack.version)
                .put("description", pack.description)
                .put("authors", JSONArray(pack.authors.map { JSONObject().put("name", it.name).putOpt("color", it.color) }))
                .toString())
    }
}
