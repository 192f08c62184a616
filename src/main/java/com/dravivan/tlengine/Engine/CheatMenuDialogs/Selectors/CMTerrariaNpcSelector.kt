/*
 * Supplies the base selector with the NPC entry array, a query hint and the image file for each
 * entry.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.Selectors

import app.launcher.core.storage.AppDirs
import app.launcher.core.utils.FileUtils
import com.zentano.tlauncher.R

import java.io.File

class CMTerrariaNpcSelector : CMTerrariaSelector() {

  override fun getArraysId(): Int {
      return R.array.npcsWithIds
  }

  /**
   * Index 0 maps to NPC_1.png in the images directory, and the file is not checked for existence.
   */
  override fun getFileFromIndex(index: Int): File {
    return FileUtils.childFile(AppDirs.imagesDir(), "NPC_" + (index + 1) + ".png")
  }

  override fun getQueryHint(): String {
    return getString(R.string.npc_hint)
  }
}
