/*
 * Click listeners for the import and export screens. Each one opens the matching maps or
 * characters screen from the activity it was built with, and passes its delay and activity on to
 * ActivityClick.
 */
package com.launcher.tl.activities

import android.content.Intent
import app.launcher.core.callbacks.ActivityClick
import com.zentano.tl.activities.ExportActivity
import com.zentano.tl.activities.ExportCharactersActivity
import com.zentano.tl.activities.ExportMapsActivity
import com.zentano.tl.activities.ImportActivity
import com.zentano.tl.activities.ImportCharactersActivity
import com.zentano.tl.activities.ImportMapsActivity

/**
 * The maps screen is started on top of ImportActivity without finishing it, so going back returns
 * to the import screen.
 */
class ImportMapsClickListener(delay: Long, activity: ImportActivity) : ActivityClick<ImportActivity>(delay, activity) {
    override fun onClicked() = activity.startActivity(Intent(activity, ImportMapsActivity::class.java))
}

class ImportCharactersClickListener(delay: Long, activity: ImportActivity) : ActivityClick<ImportActivity>(delay, activity) {
    override fun onClicked() = activity.startActivity(Intent(activity, ImportCharactersActivity::class.java))
}

/**
 * The export listeners take an ExportActivity and the import listeners an ImportActivity, so each
 * fits only its own screen.
 */
class ExportMapsClickListener(delay: Long, activity: ExportActivity) : ActivityClick<ExportActivity>(delay, activity) {
    override fun onClicked() = activity.startActivity(Intent(activity, ExportMapsActivity::class.java))
}

class ExportCharactersClickListener(delay: Long, activity: ExportActivity) : ActivityClick<ExportActivity>(delay, activity) {
    override fun onClicked() = activity.startActivity(Intent(activity, ExportCharactersActivity::class.java))
}
