package notifications;

import android.app.NotificationManager;
import android.content.Context;

/** Gives the system notification manager, and keeps the side channel shared by all callers. */
public class NotificationManagerWrapper {
    /** Guards the creation of the side channel. */
    public static final Object lock = new Object();

    /** Created at most once, under the lock. */
    public static SideChannelManager sideChannel;

    public final NotificationManager manager;

    public NotificationManagerWrapper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
