/*
 * Parts of the pack details screen: a filter for preview image files, a loader that fills the
 * authors list, and buttons that delete the pack or open the remapper. Delete does its database
 * and file work on the IO dispatcher. It closes the screen on the main thread once that work is
 * done.
 */
package app.launcher.core.callbacks

import android.content.Intent
import android.view.View
import app.launcher.core.packs.PackInstaller
import com.zentano.tl.activities.PackDetailsActivity
import com.zentano.tl.activities.PackRemapperActivity
import com.zentano.tl.db.AppDatabase
import com.zentano.tlauncher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileFilter

/** A preview image of a pack. */
class PreviewImageItem(val file: File)

/** The files a pack's previews are made of. */
object ImageFileFilter : FileFilter {
    /**
     * File.extension is the text after the last dot and is compared as is, so a.PNG passes only if
     * PNG itself is listed.
     */
    override fun accept(file: File) = file.isFile && file.extension in PackDetailsActivity.previewExtensions
}

/** Shows the pack's authors. */
class AuthorsLoader(private val activity: PackDetailsActivity, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val authors = PackDetailsActivity.getPack(activity).authors
        PackDetailsActivity.getAuthorsAdapter(activity).setData(authors)
        // The authors section is only ever shown here, never hidden. With an empty list it keeps
        // whatever visibility the layout gives it.
        if (authors.isNotEmpty()) activity.findViewById<View>(R.id.authors).visibility = View.VISIBLE
    }
}

/** Removes the pack: from the game if installed, from its records and from the app. */
class DeleteButtonClick(delay: Long, activity: PackDetailsActivity) : ActivityClick<PackDetailsActivity>(delay, activity) {
    override fun onClicked() {
        val pack = PackDetailsActivity.getPack(activity)
        val type = PackDetailsActivity.getPackType(activity)
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                val dao = AppDatabase.get(activity).getInstalledPackDao()
                // Only a pack recorded as installed is removed from the game, and its record is
                // deleted after that. The folder is deleted in either case.
                if (dao.getAll().any { it.guid == pack.guid.toString() }) {
                    PackInstaller.uninstall(type, pack)
                    dao.delete(pack.guid.toString())
                }
                pack.folder.deleteRecursively()
            }
            activity.finish()
        }
    }
}

/** Opens the armor remapper for the pack. */
class RemapButtonClick(delay: Long, activity: PackDetailsActivity) : ActivityClick<PackDetailsActivity>(delay, activity) {
    override fun onClicked() = activity.startActivity(
            Intent(activity, PackRemapperActivity::class.java).putExtra("pack_path", PackDetailsActivity.getPackPath(activity)))
}
