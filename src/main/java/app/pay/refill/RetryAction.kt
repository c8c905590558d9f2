/*
 * Function object that, when invoked, calls onRetry on the fragment's viewModel.
 */
package app.pay.refill

internal class RetryAction(private val payFragment: PayFragment) : () -> Unit {
    override fun invoke() {
        payFragment.viewModel.onRetry()
    }
}
