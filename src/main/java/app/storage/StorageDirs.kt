/*
 * Resolves the private data directory; the flag is hard-wired true, so getDataDir always returns
 * noBackupFilesDir.
 */
package app.storage

import android.content.Context
import java.io.File

object StorageDirs {
    @JvmStatic
    val isNoBackupEnabled: Boolean
        get() = true

    @JvmStatic
    fun getDataDir(context: Context): File =
        if (isNoBackupEnabled) context.noBackupFilesDir else context.filesDir
}
