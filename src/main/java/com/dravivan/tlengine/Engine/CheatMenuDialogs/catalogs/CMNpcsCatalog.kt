/*
 * Lists every NPC name found in the current localization text as an "id - name" label, ordered by
 * numeric id, and turns a chosen label back into its sprite file. getItems builds the labels,
 * getFileFromItem recovers the id from a label and resolves it through getFileName to a file under
 * the images directory. The companion passes result ids through to the base catalog.
 */
package com.dravivan.tlengine.Engine.CheatMenuDialogs.catalogs

import android.content.Intent

import app.launcher.core.utils.findAll

import app.launcher.core.storage.AppDirs
import app.launcher.core.utils.FileUtils
import app.launcher.core.utils.TextScore

import com.dravivan.tlengine.Engine.API.LocalizationAPI
import com.zentano.tlauncher.R
import core.launcher.base.packs.preferences.LanguageSetting

import java.io.File
import java.util.regex.Pattern

class CMNpcsCatalog : CMBaseCatalog() {
    override fun getItems(): List<String> {
        // The localization is requested with true only when the app language is exactly "ru"; any
        // other language passes false.
        val appLanguage = LanguageSetting.getInstance().get(this)
        return LocalizationAPI.getLocalization(appLanguage == "ru").let { loc ->
            Pattern.compile("NPCNAME\\[([0-9]+)]=(.*)", 0).findAll(loc)
                    .map { match ->
                        val id = match.group(1).toInt()
                        // Each match keeps its numeric id beside the label so sorting is by
                        // number: ids 10 and 9 give 9 before 10, where sorting the label strings
                        // would put "10 - …" first.
                        id to "$id - ${match.group(2)}"
                    }
                    .sortedBy { it.first }.map { it.second }.toList()
        }
    }

    /**
     * Ids 1001 to 1029 have fixed file names, and every other id falls through to NPC_<id>.png, so
     * id 5 gives "NPC_5.png".
     */
    private fun getFileName(npcId: Int): String =
            when (npcId) {
                // these NPCs share one sprite
                in 378..387 -> "NPC_1.png"
                1001 -> "npc_albino_antlion.png"
                1002 -> "npc_orca.png"
                1003 -> "npc_vampire_miner.png"
                1004 -> "npc_shadow_slime.png"
                1005 -> "npc_shadow_hammer.png"
                1006 -> "npc_shadow_mummy.png"
                1007 -> "npc_spectral_gastropod.png"
                1008 -> "npc_spectral_elemental.png"
                1009 -> "npc_spectral_mummy.png"
                1010 -> "npc_dragon_snatcher.png"
                1011 -> "npc_dragon_hornet.png"
                1012 -> "npc_dragon_skull.png"
                1013 -> "npc_arch_wyvern_head.png"
                1014 -> "npc_arch_wyvern_legs.png"
                1015 -> "npc_arch_wyvern_body1.png"
                1016 -> "npc_arch_wyvern_body2.png"
                1017 -> "npc_arch_wyvern_body3.png"
                1018 -> "npc_arch_wyvern_tail.png"
                1019 -> "npc_arch_demon.png"
                1020 -> "npc_ocram.png"
                1021 -> "npc_servant_of_ocram.png"
                1022 -> "npc_lepus.png"
                1023 -> "npc_egg.png"
                1024 -> "npc_bunny.png"
                1025 -> "NPC_Turkor_Head.png"
                1026 -> "NPC_Turkor_Body.png"
                1027 -> "NPC_Turkor_Neck_Piece.png"
                1028 -> "npc_moneypants.png"
                1029 -> "npc_chinese_wyvern_head.png"
                else -> "NPC_$npcId.png"
            }


    /**
     * The id is taken back out of the item label, then its sprite name is resolved under imagesDir.
     */
    override fun getFileFromItem(item: String): File =
            FileUtils.childFile(AppDirs.imagesDir(), getFileName(TextScore.toId(item)))

    /**
     * The search hint text comes from the npc_hint string resource.
     */
    override fun getQueryHint(): String = getString(R.string.npc_hint)

    companion object {
        // JvmStatic lets Java callers write CMNpcsCatalog.getResultIds(data) directly, and the
        // call only delegates to the base catalog.
        @JvmStatic
        fun getResultIds(data: Intent): IntArray? = CMBaseCatalog.getResultIds(data)
    }
}
