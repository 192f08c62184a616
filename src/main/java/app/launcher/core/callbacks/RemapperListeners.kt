package app.launcher.core.callbacks

import android.content.DialogInterface
import app.launcher.core.adapters.RemapItemsAdapter
import com.zentano.tl.activities.PackRemapperActivity

/** Closes the remapper once its error is read. */
class ErrorDialogListener(private val activity: PackRemapperActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = activity.finish()
}

/** Remaps the pack to the tapped armor set. */
class ItemClickListener(private val activity: PackRemapperActivity) : (RemapItemsAdapter.RemapItem) -> Unit {
    override fun invoke(item: RemapItemsAdapter.RemapItem) = PackRemapperActivity.applyRemapping(activity, item)
}

/** The search text was cleared: every set shows. */
class SearchTextListener(private val activity: PackRemapperActivity) : () -> Unit {
    override fun invoke() = PackRemapperActivity.getItemsAdapter(activity).search(null)
}

/** Shows the sets whose name holds the searched text. */
class SearchSubmitListener(private val activity: PackRemapperActivity) : (String) -> Unit {
    override fun invoke(text: String) = PackRemapperActivity.getItemsAdapter(activity).search(text)
}
