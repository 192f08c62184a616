package app.launcher.core.utils

object TextScore {
    /** The id a label starts with: "12 - Guide" gives 12. */
    fun toId(label: String): Int = label.trim().takeWhile { it.isDigit() }.toInt()
}
