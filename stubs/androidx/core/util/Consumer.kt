// Stand-in for AndroidX Core's Consumer (an AAR).
package androidx.core.util

fun interface Consumer<T> {
    fun accept(t: T)
}
