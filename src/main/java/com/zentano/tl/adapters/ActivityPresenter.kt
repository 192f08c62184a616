package com.zentano.tl.adapters

import com.zentano.tl.activities_base.PacksCommonActivityBase

/** The available packs of a screen where several packs are installed together. */
class ActivityPresenter(activity: PacksCommonActivityBase) : PackAdapter(activity)
