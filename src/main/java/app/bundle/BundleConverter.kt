/*
 * Converts between a Bundle and a String-to-ByteArray map in both directions; only byte-array
 * entries survive the Bundle-to-map step.
 */
package app.bundle

import android.os.Bundle

object BundleConverter {

    @JvmStatic
    @Suppress("unused")
    fun bundleToByteArrayMap(bundle: Bundle?): Map<String, ByteArray> {
        val result = HashMap<String, ByteArray>()
        bundle?.let {
            for (key in it.keySet()) {
                // Keys that hold other types or null are skipped, and a null bundle gives an empty
                // map.
                val byteArray = it.getByteArray(key)
                if (byteArray != null) {
                    result[key] = byteArray
                }
            }
        }
        return result
    }

    @JvmStatic
    @Suppress("unused")
    fun byteArrayMapToBundle(map: Map<String, ByteArray>): Bundle {
        val bundle = Bundle(map.size)
        for ((key, value) in map) {
            bundle.putByteArray(key, value)
        }
        return bundle
    }
}
