/*
 * Feeds integer amounts to PreparedAmountViewHolder rows, starting with six defaults that setItems
 * can replace. addItem prepends one extra amount. onBindViewHolder spots it because the list is
 * larger than originalSize, and draws position 0 inverted. Clicks go straight to the constructor
 * callback.
 */
package app.ui.amounts

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PreparedAmountsAdapter(
    private val onItemClick: (amount: Int, position: Int) -> Unit,
) : RecyclerView.Adapter<PreparedAmountViewHolder>() {
    private var items: ArrayList<Int> = arrayListOf(300, 500, 600, 1000, 1500, 2000)
    private var addPending = false
    private var originalSize = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreparedAmountViewHolder {
        return PreparedAmountViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: PreparedAmountViewHolder, position: Int) {
        val item = items[position]
        // An amount prepended by addItem is shown inverted
        val isInverted = originalSize < items.size && position == 0
        holder.bind(item, isInverted, onItemClick)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Prepends an extra amount; only the first call has an effect
    fun addItem(amount: Int) {
        if (!addPending) {
            addPending = true
            // Example: six items plus addItem(250) gives seven, so 7 > 6 and 250 at position 0 is
            // inverted.
            items.add(0, amount)
            notifyDataSetChanged()
        }
    }

    fun setItems(preparedAmounts: ArrayList<Int>) {
        // addPending is not reset here, so after one addItem, later addItem calls still do
        // nothing.
        items = preparedAmounts
        originalSize = preparedAmounts.size
        notifyDataSetChanged()
    }
}
