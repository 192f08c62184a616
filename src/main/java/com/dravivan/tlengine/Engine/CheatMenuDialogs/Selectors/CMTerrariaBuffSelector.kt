/*
 * Supplies the base selector with the buff entry array, a query hint and the image file for each
 * entry.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.Selectors

import app.launcher.core.storage.AppDirs
import app.launcher.core.utils.FileUtils
import com.zentano.tlauncher.R

import java.io.File

class CMTerrariaBuffSelector : CMTerrariaSelector() {

  override fun getArraysId(): Int {
    return R.array.buffsWithIds
  }

  /**
   * Names are one-based: index 0 maps to Buff_1.png in the images directory.
   */
  override fun getFileFromIndex(index: Int): File {
    return FileUtils.childFile(AppDirs.imagesDir(), "Buff_" + (index + 1) + ".png")
  }

  override fun getQueryHint(): String {
    return getString(R.string.buff_hint)
  }
}
