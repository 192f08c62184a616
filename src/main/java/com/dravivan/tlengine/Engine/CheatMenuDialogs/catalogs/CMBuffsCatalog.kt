/*
 * The buff catalog: its entries are the BUFFNAME localization lines as "id - name", and each
 * entry's image is Buff_<id>.png in the images folder.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs

import app.launcher.core.storage.AppDirs
import app.launcher.core.utils.FileUtils
import app.launcher.core.utils.TextScore
import com.zentano.tlauncher.R
import java.io.File

class CMBuffsCatalog : CMBaseCatalog() {
    override fun getItems(): List<String> = localizedNames("BUFFNAME")

    /**
     * A label such as "21 - name" maps to Buff_21.png.
     */
    override fun getFileFromItem(item: String): File = FileUtils.childFile(AppDirs.imagesDir(), "Buff_${TextScore.toId(item)}.png")

    override fun getQueryHint(): String = getString(R.string.buff_hint)
}
