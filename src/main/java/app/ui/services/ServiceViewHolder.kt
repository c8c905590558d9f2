/*
 * Shows one service as a list row. The Factory inflates the layout, and bind sets the title and
 * icon from the service name and replaces the click listener.
 */
package app.ui.services

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.livedata.resolveIconRes
import app.model.service.SimpleServiceParams
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell

class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object Factory {
        fun create(parent: ViewGroup): ServiceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pay_sdk_refill_ui_simple_item_cell, parent, false)
            return ServiceViewHolder(view)
        }
    }

    private val cell: PaySdkUiKitCell = view.findViewById(R.id.paySdkRefillUiSimpleItemCell)

    fun bind(date: SimpleServiceParams, onItemClick: (SimpleServiceParams) -> Unit) {
        cell.setTitle(date.name)
        cell.setService(true)
        // The icon comes from passing the name to resolveIconRes, so services with the same name
        // get the same icon.
        cell.setLeftResourceImage(
            resolveIconRes(date.name)
        )
        // Unlike the account row, this listener does not check whether the row is enabled. It
        // shows loading and then calls back.
        itemView.setOnClickListener {
            cell.setLoading(true)
            onItemClick(date)
        }
    }
}
