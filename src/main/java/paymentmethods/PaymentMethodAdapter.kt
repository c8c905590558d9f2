/*
 * Lists payment methods in a RecyclerView with one selected row. Attached view holders are kept in
 * a SparseArray keyed by adapter position, so a click can uncheck the old row and check the new
 * one directly, without a rebind. The click travels from the holder's listener through selectItem
 * to the onItemClick callback with the row position. selectedPosition starts at 0 and is updated
 * while binding from the item whose isSelected flag is set.
 */
package paymentmethods

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import payment7.PaymentMethodTool

internal class PaymentMethodAdapter(
    private val onItemClick: (index: Int) -> Unit
) : RecyclerView.Adapter<PaymentMethodViewHolder>() {

    private var items: List<PaymentMethodTool> = emptyList()
    /**
     * Only holders attached to the window are stored here, so lookups for off-screen positions
     * return null and the safe calls in selectItem skip them.
     */
    private val holders = SparseArray<PaymentMethodViewHolder>()
    private var selectedPosition = 0

    private fun selectItem(position: Int) {
        holders[selectedPosition]?.setChecked(false)
        selectedPosition = position
        holders[selectedPosition]?.setChecked(true)
        // The callback fires even when the same row is clicked again.
        onItemClick(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder {
        return PaymentMethodViewHolder.create(parent)
    }

    override fun onViewAttachedToWindow(holder: PaymentMethodViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is -1 (NO_POSITION) when the holder has no current position; such
        // holders are not tracked.
        if (holder.adapterPosition >= 0) {
            holders.put(holder.adapterPosition, holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: PaymentMethodViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.adapterPosition >= 0) {
            // The holder is removed under its current position, so later checks cannot reach a
            // view that is off screen.
            holders.remove(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        val data = items[position]
        if (data.isSelected) {
            selectedPosition = holder.adapterPosition
        }
        holder.bind(data) { selectItem(it) }
    }

    fun setItems(items: List<PaymentMethodTool>) {
        this.items = items
        // Rebinds every visible row, and each bind re-reads isSelected from the new items.
        notifyDataSetChanged()
    }
}
