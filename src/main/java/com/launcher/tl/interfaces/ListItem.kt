package com.launcher.tl.interfaces

/** An entry of a list screen. */
interface ListItem
