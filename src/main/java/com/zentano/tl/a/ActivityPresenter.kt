package com.zentano.tl.a

import com.zentano.tl.activities_base.PacksCommonActivityBase
import com.zentano.tl.b.PackAdapter

/** The available packs of a screen where several packs are installed together. */
class ActivityPresenter(activity: PacksCommonActivityBase) : PackAdapter(activity)
