/*
 * Feeds ImageLink bank entries to a RecyclerView, one BankViewHolder per row, and hands the same
 * click callback to every bound row.
 */
package app.banks.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.link.ImageLink

internal class BankListAdapter(
    private val itemClickListener: (data: ImageLink) -> Unit
) : RecyclerView.Adapter<BankViewHolder>() {

    private var items: List<ImageLink> = ArrayList()

    fun setItems(items: List<ImageLink>) {
        // Copies the given list and appends one "allBanks" entry, so even an empty list shows one
        // row, always last.
        this.items = items.toMutableList().apply {
            add(
                ImageLink(
                    "",
                    "allBanks",
                    ""
                )
            )
        }
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row, which clears any progress bar a click left showing.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        holder.bind(items[position], itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        return BankViewHolder.create(parent)
    }

}
