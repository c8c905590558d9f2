// Stand-in for AndroidX lifecycle-viewmodel's ViewModelProvider (an AAR): returns the owner's
// ViewModel of a class, creating it with the factory the first time.
package androidx.lifecycle

open class ViewModelProvider(private val store: ViewModelStore, private val factory: Factory) {

    constructor(owner: ViewModelStoreOwner, factory: Factory) : this(owner.viewModelStore, factory)

    constructor(owner: ViewModelStoreOwner) : this(owner.viewModelStore, NewInstanceFactory())

    interface Factory {
        fun <T : ViewModel> create(modelClass: Class<T>): T
    }

    open class NewInstanceFactory : Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
    }

    operator fun <T : ViewModel> get(modelClass: Class<T>): T =
        get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.canonicalName, modelClass)

    @Suppress("UNCHECKED_CAST")
    operator fun <T : ViewModel> get(key: String, modelClass: Class<T>): T {
        val existing = store[key]
        if (modelClass.isInstance(existing)) return existing as T
        return factory.create(modelClass).also { store.put(key, it) }
    }
}
