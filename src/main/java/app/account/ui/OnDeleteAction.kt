/*
 * Invoking it runs the wrapped block unchanged.
 */
package app.account.ui

class OnDeleteAction(private val onDeleteAction: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDeleteAction()
    }
}
