package com.dravivan.tlengine.Engine.CheatMenuDialogs.Selectors

import com.zentano.tl.l.FileLocator
import com.zentano.tl.other.StoragePaths
import com.zentano.tlauncher.R

import java.io.File

class CMTerrariaItemSelector : CMTerrariaSelector() {

  override fun getArraysId(): Int {
      return R.array.itemsWithIds
  }

  /**
   * The itemImagesDir copy wins; otherwise the imagesDir path is returned even if that file is
   * missing.
   */
  override fun getFileFromIndex(index: Int): File {
    // Zero-based index, one-based name: index 0 looks for "Item_1.png".
    val possibleSetFile = FileLocator.getFile(StoragePaths.itemImagesDir(),
        "Item_" + (index + 1) + ".png")

    if (possibleSetFile.exists()) {
      return possibleSetFile
    } else {
      return FileLocator.getFile(StoragePaths.imagesDir(), "Item_" + (index + 1) + ".png")
    }
  }

  override fun getQueryHint(): String {
    return getString(R.string.item_hint)
  }
}
