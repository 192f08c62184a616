/*
 * Takes an entry out of one of the activity's two lists and appends it to the other. Items and
 * names are parallel lists, so each move takes the same position from both. It then calls
 * refreshSources and refreshToInstall on the main thread.
 */
package app.core.lib.adapters

import com.zentano.tl.activities_base.FilesTransferActivityBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Moves a tapped file to the other list: listId 0 is the to-copy list, 1 the source list. */
class ItemCallback(private val listId: Int, private val activity: FilesTransferActivityBase) {
    fun onItem(position: Int) {
        // NO_POSITION (-1), from a holder no longer bound to a row, is ignored.
        if (position < 0) return
        // Destructures the four lists, choosing the source pair by listId; for example, listId 1
        // takes from sourceItems and adds to installItems.
        val (fromItems, fromNames, toItems, toNames) = if (listId == 0)
            listOf(activity.installItems, activity.installNames, activity.sourceItems, activity.sourceNames)
        else listOf(activity.sourceItems, activity.sourceNames, activity.installItems, activity.installNames)
        toItems.add(fromItems.removeAt(position))
        toNames.add(fromNames.removeAt(position))
        GlobalScope.launch(Dispatchers.Main) {
            activity.refreshSources()
            activity.refreshToInstall()
        }
    }
}
