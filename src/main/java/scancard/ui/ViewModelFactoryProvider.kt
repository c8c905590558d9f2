/*
 * Supplies a new scan view model factory on every call.
 */
package scancard.ui

public object ViewModelFactoryProvider {
    public fun createFactory(): ScanCardViewModelFactory {
        return ScanCardViewModelFactory()
    }
}
