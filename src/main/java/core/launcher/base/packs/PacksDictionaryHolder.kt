/*
 * Builds one server data provider per PackType and releases waiters once the map is set.
 * initialize must run before dict is read, or the lateinit throws.
 */
package core.launcher.base.packs

import android.content.Context
import app.launcher.core.packs.PackType
import com.zentano.tlauncher.R
import core.launcher.base.providers.PacksDataProvider
import java.util.concurrent.CountDownLatch

/** The server's data provider of each pack type, made when the app starts. */
object PacksDictionaryHolder {
    lateinit var dict: Map<PackType, PacksDataProvider>

    object initHelper {
        private val ready = CountDownLatch(1)

        fun initialize(context: Context) {
            val url = context.getString(R.string.server_url)
            // Uses the application context, so the providers don't hold the calling component.
            dict = PackType.values().associateWith { PacksDataProvider(context.applicationContext, url, it) }
            ready.countDown()
        }

        // Blocks until initialize has counted the latch down; returns at once after that.
        fun waitUntilInitialized() = ready.await()
    }
}
