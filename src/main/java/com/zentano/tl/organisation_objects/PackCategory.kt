package com.zentano.tl.organisation_objects

import app.launcher.core.packs.PackType

/** The kinds of packs that have a screen of their own. */
enum class PackCategory(val type: PackType) {
    Audio(PackType.AUDIO),
    Characters(PackType.CHARACTERS),
    Fonts(PackType.FONTS),
    Gui(PackType.GUI),
    Maps(PackType.MAPS),
    Textures(PackType.TEXTURES),
    Translations(PackType.TRANSLATIONS)
}
