package app.launcher.core.packs

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.zentano.tlauncher.R

/** What every launcher screen sets up before it is made: the launcher's theme. */
object ActivityConfig {
    fun apply(activity: Activity) = activity.setTheme(R.style.AppTheme)
}

/** Runs work on the main thread after what is queued there. */
class MainThreadPoster {
    private val handler = Handler(Looper.getMainLooper())

    fun post(work: () -> Unit) {
        handler.post(work)
    }
}

/** The notification shown while the launcher loads; hide removes it. */
class NotificationController(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.initialization), NotificationManager.IMPORTANCE_LOW))
        }
        manager.notify(ID, NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.tl_logo)
                .setContentTitle(context.getString(R.string.initialization))
                .setOngoing(true)
                .build())
    }

    fun hide() = manager.cancel(ID)

    private companion object {
        const val CHANNEL = "loading"
        const val ID = 1
    }
}
