// Stand-in for AndroidX Loader's CursorLoader (an AAR): queries the ContentResolver on a
// background thread and delivers the cursor on the main thread.
package androidx.loader.content

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

open class CursorLoader(
    context: Context,
    var uri: Uri,
    var projection: Array<String>?,
    var selection: String?,
    var selectionArgs: Array<String>?,
    var sortOrder: String?,
) : Loader<Cursor>(context) {
    private var cursor: Cursor? = null
    private var generation = 0
    private val main = Handler(Looper.getMainLooper())

    open fun loadInBackground(): Cursor? =
        context.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.also { it.count }

    override fun deliverResult(data: Cursor?) {
        if (isReset) {
            data?.close()
            return
        }
        val old = cursor
        cursor = data
        if (isStarted) super.deliverResult(data)
        if (old != null && old !== data && !old.isClosed) old.close()
    }

    override fun onStartLoading() {
        cursor?.let { deliverResult(it) }
        if (cursor == null) forceLoad()
    }

    override fun onForceLoad() {
        val run = ++generation
        EXECUTOR.execute {
            val result = runCatching { loadInBackground() }.getOrNull()
            main.post { if (run == generation) deliverResult(result) else result?.close() }
        }
    }

    override fun onStopLoading() {
        generation++
    }

    override fun onReset() {
        generation++
        cursor?.takeIf { !it.isClosed }?.close()
        cursor = null
    }

    private companion object {
        val EXECUTOR = Executors.newCachedThreadPool()
    }
}
