package com.zentano.tl.adapters

import com.zentano.tl.activities_base.PacksCommonActivityBase

/** The available packs of a screen where one pack at a time is installed. */
class PackPresenter(activity: PacksCommonActivityBase) : PackAdapter(activity)
