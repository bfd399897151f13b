package notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context

/** Collects a notification's values on one channel and builds the Android notification from them. */
class NotificationBuilder(private val context: Context, private val channelId: String) {
    @JvmField
    var priority = 0

    @JvmField
    var title: CharSequence? = null

    @JvmField
    var text: CharSequence? = null

    @JvmField
    var contentIntent: PendingIntent? = null

    @JvmField
    var color = Notification.COLOR_DEFAULT

    /** Carries the icon and the flags that go into the built notification. */
    @JvmField
    val notification = Notification()

    fun build(): Notification {
        val built = Notification.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setColor(color)
            .setPriority(priority)
            .build()
        built.flags = built.flags or notification.flags
        return built
    }

    companion object {
        private const val MAX_LENGTH = 5 * 1024

        /** Cuts text longer than 5120 characters to that length. */
        @JvmStatic
        fun limitLength(text: CharSequence?): CharSequence? {
            if (text != null && text.length > MAX_LENGTH) {
                return text.subSequence(0, MAX_LENGTH)
            }
            return text
        }
    }
}
