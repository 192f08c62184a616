/*
 * Click handlers for the launcher's Other screen, all built on ActivityClick. ActivityClick takes
 * DebouncedClick's accepted clicks and calls onClicked with the screen it holds. Five handlers
 * open the pack list of one PackType. Two start the menu textures and import screens, and one
 * opens the packs folder in a file manager.
 */
package app.launcher.core.callbacks

import android.app.Activity
import android.content.Intent
import android.provider.DocumentsContract
import android.view.View
import app.launcher.core.packs.PackType
import app.ui.DebouncedClick
import com.zentano.tl.activities.ImportActivity
import com.zentano.tl.activities.MenuTexturesActivity
import com.zentano.tl.activities.OtherActivity

/** A button's action on its screen, ignoring taps within delay milliseconds of the last one. */
abstract class ActivityClick<A : Activity>(delay: Long, protected val activity: A) : DebouncedClick(delay) {
    /**
     * This is final, so every subclass goes through the debounce check and supplies only
     * onClicked. The tapped view is not passed on.
     */
    final override fun onAcceptedClick(view: View) = onClicked()

    abstract fun onClicked()
}

class GuiButtonClick(delay: Long, activity: OtherActivity) : ActivityClick<OtherActivity>(delay, activity) {
    override fun onClicked() = OtherActivity.launchPacks(activity, PackType.GUI)
}

class AudioButtonClick(delay: Long, activity: OtherActivity) : ActivityClick<OtherActivity>(delay, activity) {
    override fun onClicked() = OtherActivity.launchPacks(activity, PackType.AUDIO)
}

class FontsButtonClick(delay: Long, activity: OtherActivity) : ActivityClick<OtherActivity>(delay, activity) {
    override fun onClicked() = OtherActivity.launchPacks(activity, PackType.FONTS)
}

class ResourcePackButtonClick(delay: Long, activity: OtherActivity) : ActivityClick<OtherActivity>(delay, activity) {
    /**
     * Resource packs are the GLOBALS type, whose folder is resource_packs.
     */
    override fun onClicked() = OtherActivity.launchPacks(activity, PackType.GLOBALS)
}

class TranslationsButtonClick(delay: Long, activity: OtherActivity) : ActivityClick<OtherActivity>(delay, activity) {
    override fun onClicked() = OtherActivity.launchPacks(activity, PackType.TRANSLATIONS)
}

class MenuTexturesButtonClick(delay: Long, activity: OtherActivity) : ActivityClick<OtherActivity>(delay, activity) {
    override fun onClicked() = activity.startActivity(Intent(activity, MenuTexturesActivity::class.java))
}

class ImportButtonClick(delay: Long, activity: OtherActivity) : ActivityClick<OtherActivity>(delay, activity) {
    override fun onClicked() = activity.startActivity(Intent(activity, ImportActivity::class.java))
}

/** Shows the packs folder (tl/packs on the shared storage) in the file manager. */
class OpenFolderButtonClick(delay: Long, activity: OtherActivity) : ActivityClick<OtherActivity>(delay, activity) {
    /**
     * The document id primary:tl/packs names tl/packs on the primary shared volume of the external
     * storage documents provider. If no app can view a folder, startActivity throws
     * ActivityNotFoundException.
     */
    override fun onClicked() = activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(
            DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:tl/packs"),
            DocumentsContract.Document.MIME_TYPE_DIR))
}
