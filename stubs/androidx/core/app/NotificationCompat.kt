// Stand-in for AndroidX Core's NotificationCompat and NotificationManagerCompat (an AAR): the framework's values.
package androidx.core.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

object NotificationCompat {
    @Suppress("DEPRECATION")
    const val PRIORITY_HIGH = Notification.PRIORITY_HIGH
}

class NotificationManagerCompat private constructor(private val manager: NotificationManager) {
    fun areNotificationsEnabled(): Boolean = manager.areNotificationsEnabled()

    companion object {
        @JvmStatic
        fun from(context: Context) =
            NotificationManagerCompat(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    }
}
