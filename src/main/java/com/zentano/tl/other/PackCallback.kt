package com.zentano.tl.other

import app.launcher.core.models.PackInfo

/** A pack of the available list was tapped. */
class PackCallback(val pack: PackInfo)
