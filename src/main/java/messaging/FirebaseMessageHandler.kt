package messaging

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.init.InitCallback
import com.google.firebase.messaging.RemoteMessage
import push.OmniPushProcessor

class FirebaseMessageHandler(private val context: Context) {

    /**
     * Обработка нового токена. Его нужно передать в дистрибутив, чтобы отправлять пуши.
     */
    fun handleNewToken(newToken: String, omniInitListener: InitCallback? = null) {
        OmniPushProcessor(context = context).registerToken(newToken, omniInitListener)
    }

    /**
     * Обработка пуша. Нужно вызывать в [com.google.firebase.messaging.FirebaseMessagingService.onMessageReceived]
     *
     * @return True, если пуш отправлен клиенту. False, если уведомления отключены или пуш не обработан.
     */
    fun handleMessage(remoteMessage: RemoteMessage, showMessage: Boolean? = null, clickIntent: PendingIntent? = null): Boolean {
        // Не обрабатываем пуш, если уведомления для приложения отключены
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false
        }

        return OmniPushProcessor(context = context)
            .processMessage(remoteMessage, showMessage, clickIntent)
    }
}
