/*
 * Reads an Android system property by calling SystemProperties.get reflectively, returning null on
 * any failure or non-String result.
 */
package autodata.device

object SystemPropertyReader {
    @JvmStatic
    fun getSystemProperty(property: String): String? {
        val value = runCatching {
            val klass = Class.forName("android.os.SystemProperties")
            val method = klass.getDeclaredMethod("get", String::class.java)
            method.invoke(null, property)
        }.getOrNull()
        return (value as? String)
    }
}
