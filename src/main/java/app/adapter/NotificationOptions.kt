package app.adapter

/** What the foreground notification shows. */
class NotificationOptions(
    @JvmField val title: String?,
    @JvmField val text: String?,
    @JvmField val iconResource: IconResource,
    @JvmField val ongoing: Boolean,
    @JvmField val color: Int?
)
