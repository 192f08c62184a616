/*
 * Supplies the base selector with the item entry array, a query hint and the image file for each
 * entry.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.Selectors

import app.launcher.core.storage.AppDirs
import app.launcher.core.utils.FileUtils
import com.zentano.tlauncher.R

import java.io.File

class CMTerrariaItemSelector : CMTerrariaSelector() {

  override fun getArraysId(): Int {
      return R.array.itemsWithIds
  }

  /**
   * Looks for Item_<index+1>.png in the item images directory first (index 4 gives Item_5.png). If
   * that file is absent, it returns the same name under the images directory, whether or not that
   * file exists.
   */
  override fun getFileFromIndex(index: Int): File {
    val possibleSetFile = FileUtils.childFile(AppDirs.itemImagesDir(),
        "Item_" + (index + 1) + ".png")

    if (possibleSetFile.exists()) {
      return possibleSetFile
    } else {
      return FileUtils.childFile(AppDirs.imagesDir(), "Item_" + (index + 1) + ".png")
    }
  }

  override fun getQueryHint(): String {
    return getString(R.string.item_hint)
  }
}
