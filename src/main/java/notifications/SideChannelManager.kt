package notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.HandlerThread

/** Posts queued notifications from a thread of its own: message 0 carries a NotifyTask. */
class SideChannelManager(private val context: Context) {
    private val thread = HandlerThread("NotificationSideChannel").apply { start() }

    @JvmField
    val handler = Handler(thread.looper) { message ->
        if (message.what == 0) {
            val task = message.obj as NotifyTask
            context.getSystemService(NotificationManager::class.java)?.notify(null, task.id, task.notification)
            true
        } else {
            false
        }
    }
}
