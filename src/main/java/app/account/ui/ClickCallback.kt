/*
 * Adapts a lambda into a function object whose invoke just runs it.
 */
package app.account.ui

class ClickCallback(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action.invoke()
}
