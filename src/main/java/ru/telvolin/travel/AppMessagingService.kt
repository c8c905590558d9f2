package ru.telvolin.travel

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import messaging.FirebaseMessageHandler

class AppMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        FirebaseMessageHandler(this).handleNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        FirebaseMessageHandler(this).handleMessage(message)
    }
}
