/*
 * Builds a PackInfo from a folder, reading settings.json when it exists and an empty JSON object
 * otherwise, so every field falls back: version to 0 and description to empty text. The path-based
 * guid is name-based, so the same path yields the same guid on every call. Malformed JSON, or a
 * guid that UUID.fromString rejects, throws.
 */
package app.launcher.core.models

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * A pack: a folder whose settings.json gives its guid, name, version, description and authors.
 * Without settings.json the folder's name names it and its path gives its guid.
 */
class PackInfo(
        val path: String,
        val guid: UUID,
        val name: String,
        val version: Int,
        val description: String,
        val authors: List<Author>) {

    class Author(val name: String, val color: String?, val link: String?, val image: String?)

    val folder get() = File(path)

    companion object {
        const val SETTINGS = "settings.json"

        @JvmStatic
        fun create(context: Context?, path: String): PackInfo {
            val settings = File(path, SETTINGS)
            val json = if (settings.exists()) JSONObject(settings.readText()) else JSONObject()
            val authors = json.optJSONArray("authors")
            return PackInfo(path,
                    json.optString("guid").takeIf { it.isNotEmpty() }?.let { UUID.fromString(it) } ?: UUID.nameUUIDFromBytes(path.toByteArray()),
                    json.optString("name").takeIf { it.isNotEmpty() } ?: File(path).name,
                    json.optInt("version"),
                    json.optString("description"),
                    (0 until (authors?.length() ?: 0)).map { authors!!.getJSONObject(it) }.map {
                        // name is required, and getString throws without it; the other three
                        // fields are null when absent.
                        Author(it.getString("name"), it.optString("color", null), it.optString("link", null), it.optString("image", null))
                    })
        }
    }
}
