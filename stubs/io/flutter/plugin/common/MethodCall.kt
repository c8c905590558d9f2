// Stand-in for the Flutter embedding's MethodCall: a method name and its decoded arguments.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {

    @Suppress("UNCHECKED_CAST")
    fun <T> arguments(): T? = arguments as T?

    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = when (arguments) {
        null -> null
        is Map<*, *> -> arguments[key] as T?
        is org.json.JSONObject -> if (arguments.isNull(key)) null else arguments.get(key) as T?
        else -> throw ClassCastException()
    }

    fun hasArgument(key: String): Boolean = when (arguments) {
        is Map<*, *> -> arguments.containsKey(key)
        is org.json.JSONObject -> arguments.has(key)
        else -> false
    }
}
