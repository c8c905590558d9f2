// Stand-in for AndroidX lifecycle-viewmodel's ViewModelStore (an AAR).
package androidx.lifecycle

open class ViewModelStore {
    private val map = LinkedHashMap<String, ViewModel>()

    fun put(key: String, viewModel: ViewModel) {
        map.put(key, viewModel)?.performClear()
    }

    operator fun get(key: String): ViewModel? = map[key]

    fun keys(): Set<String> = HashSet(map.keys)

    fun clear() {
        map.values.forEach { it.performClear() }
        map.clear()
    }
}
