package com.launcher.tl.items

import com.launcher.tl.interfaces.ListItem

/** A menu theme: its folder under assets/themes and its name in each language. */
class ThemeItem(val id: String, val names: Map<String?, String>) : ListItem
