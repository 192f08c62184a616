/*
 * Builds catalog labels from the game's localization text, using the Russian text when the
 * language setting is "ru". The item catalog lists ITEMNAME lines and finds each entry's image as
 * Item_<id>.png.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs

import android.content.Context
import app.launcher.core.storage.AppDirs
import app.launcher.core.utils.FileUtils
import app.launcher.core.utils.TextScore
import com.dravivan.tlengine.Engine.API.LocalizationAPI
import com.zentano.tlauncher.R
import core.launcher.base.packs.preferences.LanguageSetting
import java.io.File
import java.util.regex.Pattern
import app.launcher.core.utils.findAll

/**
 * "id - name" for every KEY[id]=name line of the game's localization in the app's language,
 * sorted by id.
 */
internal fun Context.localizedNames(key: String): List<String> =
        Pattern.compile("$key\\[([0-9]+)]=(.*)").findAll(LocalizationAPI.getLocalization(LanguageSetting.getInstance().get(this) == "ru"))
                .map { it.group(1).toInt() to "${it.group(1)} - ${it.group(2)}" }
                .sortedBy { it.first }.map { it.second }.toList()

class CMItemsCatalog : CMBaseCatalog() {
    // The labels come sorted by numeric id, so "9 - …" comes before "10 - …", whereas sorting the
    // text would put 10 first.
    override fun getItems(): List<String> = localizedNames("ITEMNAME")

    // TextScore.toId reads the label's leading digits, so "12 - name" gives Item_12.png.
    override fun getFileFromItem(item: String): File = FileUtils.childFile(AppDirs.imagesDir(), "Item_${TextScore.toId(item)}.png")

    override fun getQueryHint(): String = getString(R.string.item_hint)
}
