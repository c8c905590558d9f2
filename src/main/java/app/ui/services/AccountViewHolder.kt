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
        cell.isLoading = false

        when (date.type) {
            PaymentToolType.ACCOUNT -> {
                cell.title = date.title
                cell.subtitle = date.subTitle
                cell.balance = null
                cell.isMasterAccount = date.isMaster
                cell.isPremiumAccount = false
                cell.isService = false
                cell.loadImage(date.image, R.drawable.pay_sdk_ic_plug)
                cell.setIconBackgroundColor(R.color.systemWhite)

            }
            PaymentToolType.PHONE -> {
                cell.title = itemView.context.getString(R.string.pay_sdk_mobile_phone)
                cell.subtitle = null
                cell.balance = null
                cell.isMasterAccount = false
                cell.isPremiumAccount = false
                cell.isService = true
                cell.setLeftResourceImage(R.drawable.ic_fluent_phone_24_regular)
            }

            PaymentToolType.BILL -> {
                cell.title = itemView.context.getString(R.string.pay_sdk_bills)
                cell.subtitle = itemView.context.getString(R.string.pay_sdk_home_bills)
                cell.balance = null
                cell.isMasterAccount = false
                cell.isPremiumAccount = false
                cell.isService = true
                cell.setLeftResourceImage(R.drawable.ic_feature_pay_bill_24_regular)
            }

        }

        itemView.setOnClickListener {
            if (itemView.isEnabled) {
                cell.isLoading = true
                onItemClick(date)
            }
        }
    }
}
