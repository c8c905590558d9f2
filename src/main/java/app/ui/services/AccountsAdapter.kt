/*
 * Feeds a list of payment tool items to AccountViewHolder rows and passes the same click callback
 * to each bind.
 */
package app.ui.services

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.account.PaymentToolItem

class AccountsAdapter(private val onItemClick: (PaymentToolItem) -> Unit) :
    RecyclerView.Adapter<AccountViewHolder>() {

    private var items: List<PaymentToolItem> = emptyList()

    /**
     * Keeps the given list as is and redraws every row, with no per-item diff.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<PaymentToolItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Redraws all rows with the same items, which through bind turns off any loading spinner that
     * a tap set.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(items[position], onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        return AccountViewHolder.create(parent)
    }
}
