/*
 * Loads a configuration bundle from the app assets: it picks the first file in the given directory
 * whose name ends in .se and returns that file's full contents as bytes.
 */
@file:JvmName("BundleLoader")

package app.imaging

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File

fun Context.readConfigBundle(bundleDir: String): ByteArray {

    val configBundleList = assets.list(bundleDir)

    // A null listing or no matching file gives an empty name, which is rejected just below.
    val configName = configBundleList?.find { it.endsWith(".se") } ?: ""

    if (configName.isEmpty()) {
        throw Exception("No configuration bundle found!")
    }

    val configNamePath = bundleDir + File.separator + configName

    val inputStream = assets.open(configNamePath)
    val outputStream = ByteArrayOutputStream()
    val buffer = ByteArray(0xFFFF)
    var len = inputStream.read(buffer)
    while (len != -1) {
        outputStream.write(buffer, 0, len)
        len = inputStream.read(buffer)
    }
    outputStream.close()
    val configBytes = outputStream.toByteArray()

    return configBytes
}
