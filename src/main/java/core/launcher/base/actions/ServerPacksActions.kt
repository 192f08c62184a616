package core.launcher.base.actions

import android.content.Intent
import app.launcher.core.callbacks.ActivityClick
import app.launcher.core.utils.Dialogs
import app.launcher.core.packs.PackType
import com.zentano.tl.activities.ServerPackDetailsActivity
import com.zentano.tl.activities.ServerPacksActivity
import com.zentano.tlauncher.R
import core.launcher.base.packs.PacksDictionaryHolder
import core.launcher.base.packs.preferences.LanguageSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.UUID

/** Shows the server packs whose title holds the query. */
class PacksSearchQueryListener(private val activity: ServerPacksActivity) : (String) -> Unit {
    override fun invoke(query: String) = ServerPacksActivity.getAdapter(activity).search(query)
}

/** Shows every server pack again. */
class PacksSearchCloseListener(private val activity: ServerPacksActivity) : () -> Unit {
    override fun invoke() = ServerPacksActivity.getAdapter(activity).search("")
}

/**
 * Downloads the pack's archive and unpacks it into the app's packs of its type, with a
 * settings.json that records its id and version; then returns 200 with the pack id.
 */
class ProcessButtonClickListener(delay: Long, activity: ServerPackDetailsActivity) : ActivityClick<ServerPackDetailsActivity>(delay, activity) {
    override fun onClicked() {
        val id = UUID.fromString(activity.intent.getStringExtra("packId"))
        val provider = PacksDictionaryHolder.dict.getValue(PackType.valueOf(activity.intent.getStringExtra("packType")!!))
        GlobalScope.launch(Dispatchers.Main) {
            try {
                provider.download(id, LanguageSetting.getInstance().get(activity))
                activity.setResult(200, Intent().putExtra("packId", id.toString()))
                activity.finish()
            } catch (e: Exception) {
                Dialogs.showMessage(activity, activity.getString(R.string.error_occurred_message, e.localizedMessage))
            }
        }
    }
}
