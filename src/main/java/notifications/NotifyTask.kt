package notifications

import android.app.Notification

/** A notification to post under an id, queued on the side channel. */
class NotifyTask(@JvmField val packageName: String, @JvmField val id: Int, @JvmField val notification: Notification)
