// Stand-in for AndroidX Activity's ActivityResultCallback (an AAR).
package androidx.activity.result

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}
