/*
 * Ties a NotificationController's scheduling to whether the activity is in the foreground. The
 * scheduled flag keeps repeated resume or pause events from scheduling or cancelling twice.
 */
package com.zentano.tl.organisation_objects

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.shared.core.managers.NotificationController

internal class ActivityNotificationObserver(
    private val manager: NotificationController
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        manager.apply {
            if (!scheduled) {
                pendingAction?.let { schedule(it) }
                // Set even when pendingAction is null, so nothing is scheduled again until a pause
                // resets it.
                scheduled = true
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        manager.apply {
            if (scheduled) {
                alarmManager.cancel(pendingIntent)
                scheduled = false
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unregisters itself so that the destroyed owner sends no further events.
        owner.lifecycle.removeObserver(this)

        manager.apply {
            clear()
            enabled = false
        }
    }

}
