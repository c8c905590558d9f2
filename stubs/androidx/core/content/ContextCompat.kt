// Stand-in for AndroidX Core's ContextCompat (an AAR): resource look-ups through the framework.
package androidx.core.content

import android.content.Context
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Handler

object ContextCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = context.getColor(id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = context.checkSelfPermission(permission)

    const val RECEIVER_EXPORTED = Context.RECEIVER_EXPORTED


    /**
     * Flags pass unchecked; AndroidX requires RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED.
     */
    @JvmStatic
    fun registerReceiver(
        context: Context, receiver: BroadcastReceiver?, filter: IntentFilter,
        permission: String?, scheduler: Handler?, flags: Int
    ): Intent? = context.registerReceiver(receiver, filter, permission, scheduler, flags)
}
