/*
 * Shows one payment tool row in a list and reports taps on it. The Factory inflates the row
 * layout, the holder looks up the cell once, and bind fills the cell for the item's type and
 * replaces the click listener. A recycled holder therefore shows only its latest item and reports
 * only that item.
 */
package app.ui.services

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.model.account.PaymentToolItem
import app.model.account.PaymentToolType
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell

class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object Factory {
        fun create(parent: ViewGroup): AccountViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pay_sdk_mtspay_accounts_cell, parent, false)
            return AccountViewHolder(view)
        }
    }

    private val cell: PaySdkUiKitCell = view.findViewById(R.id.paySdkMtsPayAccountsCell)

    fun bind(date: PaymentToolItem, onItemClick: (PaymentToolItem) -> Unit) {
        // Turns off the spinner that an earlier tap may have left on, since holders are reused;
        // the adapter's refresh depends on this to reset every visible row.
        cell.setLoading(false)

        // ACCOUNT rows take their text, master flag and image from the item, while PHONE and BILL
        // rows use fixed strings and icons and are marked as services.
        when (date.type) {
            PaymentToolType.ACCOUNT -> {
                cell.setTitle(date.title)
                cell.setSubtitle(date.subTitle)
                cell.setBalance(null)
                cell.setMasterAccount(date.isMaster)
                cell.setPremiumAccount(false)
                cell.setService(false)
                cell.loadImage(date.image, R.drawable.pay_sdk_ic_plug)
                cell.setIconBackgroundColor(R.color.systemWhite)

            }
            PaymentToolType.PHONE -> {
                cell.setTitle(itemView.context.getString(R.string.pay_sdk_mobile_phone))
                cell.setSubtitle(null)
                cell.setBalance(null)
                cell.setMasterAccount(false)
                cell.setPremiumAccount(false)
                cell.setService(true)
                cell.setLeftResourceImage(R.drawable.ic_fluent_phone_24_regular)
            }

            PaymentToolType.BILL -> {
                cell.setTitle(itemView.context.getString(R.string.pay_sdk_bills))
                cell.setSubtitle(itemView.context.getString(R.string.pay_sdk_home_bills))
                cell.setBalance(null)
                cell.setMasterAccount(false)
                cell.setPremiumAccount(false)
                cell.setService(true)
                cell.setLeftResourceImage(R.drawable.ic_feature_pay_bill_24_regular)
            }

        }

        // Taps on a disabled row are ignored. Otherwise the cell shows loading before the callback
        // runs, and it keeps showing loading until the next bind.
        itemView.setOnClickListener {
            if (itemView.isEnabled) {
                cell.setLoading(true)
                onItemClick(date)
            }
        }
    }
}
