/*
 * Returns a fresh SharedViewModelFactory on every call.
 */
package miretro

internal object SharedViewModelFactoryProvider {
    fun createViewModelFactory(): SharedViewModelFactory {
        return SharedViewModelFactory()
    }
}
