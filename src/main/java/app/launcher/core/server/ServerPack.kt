package app.launcher.core.server

import app.launcher.core.models.PackInfo
import org.json.JSONObject
import java.util.UUID

/** A pack on the server, in one language: previews are image addresses. */
class ServerPack(
        val id: UUID,
        val version: Int,
        val title: String,
        val description: String,
        val previews: List<String>,
        val authors: List<PackInfo.Author>) {

    companion object {
        /** Reads a pack entry; texts are {language: text} objects, English when the language has none. */
        fun fromJson(json: JSONObject, lang: String?, baseUrl: String): ServerPack {
            fun text(name: String) = json.optJSONObject(name)?.let { it.optString(lang ?: "en").ifEmpty { it.optString("en") } } ?: ""
            val previews = json.optJSONArray("previews")
            val authors = json.optJSONArray("authors")
            return ServerPack(UUID.fromString(json.getString("id")), json.getInt("version"), text("title"), text("description"),
                    (0 until (previews?.length() ?: 0)).map { baseUrl + previews!!.getString(it) },
                    (0 until (authors?.length() ?: 0)).map { authors!!.getJSONObject(it) }.map {
                        PackInfo.Author(it.getString("name"), it.optString("color", null), it.optString("link", null), it.optString("image", null))
                    })
        }
    }
}
