package app.launcher.core.packs

/** The kinds of packs; folder is where the app keeps a kind's packs. */
enum class PackType(val folder: String) {
    TEXTURES("textures"),
    MAPS("maps"),
    CHARACTERS("characters"),
    MODS("mods"),
    AUDIO("audio"),
    FONTS("fonts"),
    GUI("gui"),
    TRANSLATIONS("translations"),
    GLOBALS("resource_packs"),
    OTHER("other")
}
