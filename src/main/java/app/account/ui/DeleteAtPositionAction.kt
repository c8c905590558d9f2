/*
 * Calling it passes the fixed position to adapter.onDeleteItem.
 */
package app.account.ui

class DeleteAtPositionAction(
    private val adapter: GroupedRecyclerAdapter<*>,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        adapter.onDeleteItem(position)
    }
}
