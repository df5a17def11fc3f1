// Stand-in for AndroidX core's NotificationManagerCompat: posts through the system NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class NotificationManagerCompat {
    public static final Object sLock = new Object();
    public static SideChannelManager sSideChannelManager;

    public final NotificationManager mNotificationManager;

    public NotificationManagerCompat(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static final class NotifyTask {
        public final String packageName;
        public final Notification notification;

        public NotifyTask(String packageName, Notification notification) {
            this.packageName = packageName;
            this.notification = notification;
        }
    }

    /** Posts each task's notification from the main thread, under the app's single id 1. */
    public static final class SideChannelManager {
        public final Handler mHandler;

        public SideChannelManager(final Context context) {
            // Runs on the main looper and posts each task itself, tag null, id 1, ignoring
            // packageName; AndroidX's manager uses its own thread and bound side-channel services.
            mHandler = new Handler(Looper.getMainLooper(), msg -> {
                NotifyTask task = (NotifyTask) msg.obj;
                new NotificationManagerCompat(context).mNotificationManager.notify(null, 1, task.notification);
                return true;
            });
        }
    }
}
