package com.zentano.tl.a

import com.zentano.tl.activities_base.PacksCommonActivityBase
import com.zentano.tl.b.PackAdapter

/** The available packs of a screen where one pack at a time is installed. */
class PackPresenter(activity: PacksCommonActivityBase) : PackAdapter(activity)
