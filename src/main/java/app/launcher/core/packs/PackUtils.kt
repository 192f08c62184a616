package app.launcher.core.packs

import app.launcher.core.models.PackInfo
import java.io.File

/** A named armor set. */
class MappingEntry<T>(val name: String, val mapping: T)

/** The four texture files of an armor set: head, body, legs, and the female body. */
data class PackMapping(val head: String, val body: String, val legs: String, val femaleBody: String) {
    fun entryOne() = head
    fun entryTwo() = body
    fun entryThree() = legs
    fun entryFour() = femaleBody
}

/** The game's armor sets, and which one an armor pack's files are made for. */
object PackUtils {
    enum class PackRemapStatus { None, Armor }

    val packUtilsInstance get() = this

    var armorBacking: List<MappingEntry<PackMapping>> = emptyList()
        private set

    object initHelper {
        private var initialized = false

        fun initialize() {
            armorBacking = (1..ARMOR_SETS).map {
                MappingEntry("Armor $it", PackMapping("Armor_Head_$it.png", "Armor_Body_$it.png", "Armor_Legs_$it.png", "Female_Body_$it.png"))
            }
            initialized = true
        }

        fun ensureInitialized() {
            if (!initialized) initialize()
        }
    }

    private const val ARMOR_SETS = 10

    /** The armor set all of whose files the pack holds. */
    fun findMapping(pack: PackInfo): MappingEntry<PackMapping>? {
        initHelper.ensureInitialized()
        return armorBacking.firstOrNull { set ->
            listOf(set.mapping.entryOne(), set.mapping.entryTwo(), set.mapping.entryThree(), set.mapping.entryFour())
                    .all { File(pack.folder, it).exists() }
        }
    }

    fun getRemapInfo(pack: PackInfo) = findMapping(pack)
}
