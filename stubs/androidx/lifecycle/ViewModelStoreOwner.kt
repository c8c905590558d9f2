// Stand-in for AndroidX lifecycle-viewmodel's ViewModelStoreOwner (an AAR).
package androidx.lifecycle

interface ViewModelStoreOwner {
    val viewModelStore: ViewModelStore
}
