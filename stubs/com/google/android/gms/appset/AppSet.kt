// Stand-in for Play services' app set id: one random id per app install, kept in its preferences.
package com.google.android.gms.appset

import android.content.Context
import com.google.android.gms.tasks.Task
import java.util.UUID

class AppSetIdInfo(val id: String, val scope: Int)

class AppSetIdClient internal constructor(private val context: Context) {
    val appSetIdInfo: Task<AppSetIdInfo>
        get() {
            val prefs = context.getSharedPreferences("play_services_app_set_id", Context.MODE_PRIVATE)
            val id = prefs.getString("id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
            return Task.done(AppSetIdInfo(id, SCOPE_APP))
        }

    companion object {
        const val SCOPE_APP = 1
    }
}

object AppSet {
    @JvmStatic
    fun getClient(context: Context) = AppSetIdClient(context)
}
