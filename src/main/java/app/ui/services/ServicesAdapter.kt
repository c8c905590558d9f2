/*
 * Feeds a list of services to ServiceViewHolder rows and sends taps to the callback given at
 * construction.
 */
package app.ui.services

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.service.SimpleServiceParams

class ServicesAdapter(private val onItemClick: (SimpleServiceParams) -> Unit) :
    RecyclerView.Adapter<ServiceViewHolder>() {

    private var items: List<SimpleServiceParams> = emptyList()

    /**
     * Replaces the list reference and redraws all rows. Rows are bound by position, so the list
     * should change only through another call here.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<SimpleServiceParams>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.bind(items[position], onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        return ServiceViewHolder.create(parent)
    }
}
