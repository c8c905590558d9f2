// Stand-in for Firebase Cloud Messaging's RemoteMessage: the data of one received push.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    /**
     * Keeps every string entry; Firebase leaves out its reserved keys.
     */
    val data: Map<String, String>
        get() = bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
