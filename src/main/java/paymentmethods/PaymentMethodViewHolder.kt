/*
 * Fills one PaymentMethodTool into a kit cell. The card type chooses the title and the left icon.
 * A remote image is loaded when an image URL exists. The subtitle is built from type-specific
 * text, the tool's own subtitle and its balance. The adapter uses setChecked on its own to change
 * the mark without rebinding, and the click listener reports the row position back to it.
 */
package paymentmethods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.livedata.capitalizeFirst
import app.livedata.formatAmountDefault
import payment7.CardType
import payment7.PaymentMethodTool
import miretro.Colors
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell

internal class PaymentMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val cell: PaySdkUiKitCell = view.findViewById(Ids.paymentToolsCell)

    fun bind(paymentMethodTool: PaymentMethodTool, onItemClick: (index: Int) -> Unit) {
        cell.setService(false)
        // Both the check state and the right icon follow isSelected at bind time.
        cell.setRightIconVisibility(paymentMethodTool.isSelected)
        setChecked(paymentMethodTool.isSelected)

        // NEW_CARD and SBP use fixed string resources; every other type uses the tool's
        // getDisplayTitle().
        when (paymentMethodTool.cardType) {
            CardType.NEW_CARD -> {
                cell.setTitle(itemView.context.getString(Strings.newCardTitle))
                cell.setLeftResourceImage(Colors.newCardIcon)
            }
            CardType.SBP -> {
                cell.setTitle(itemView.context.getString(Strings.sbpTitle))
                cell.setLeftResourceImage(Colors.sbpIcon)
            }
            else -> {
                cell.setTitle(paymentMethodTool.getDisplayTitle())
                cell.setLeftResourceImage(Colors.defaultCardIcon)
            }
        }

        // adapterPosition is read when the click happens, not at bind time, so it reflects later
        // moves; it is -1 if the holder no longer has a position.
        itemView.setOnClickListener { onItemClick(adapterPosition) }
        // The URL is imageUrl followed by two string resources; the local icon set above also
        // serves as the placeholder.
        if (paymentMethodTool.imageUrl != null) {
            cell.loadImage(
                imageUrl = paymentMethodTool.imageUrl + itemView.context.getString(Strings.iconUrlInfix) +
                    itemView.context.getString(Strings.iconUrlSuffix),
                placeholderResId = Colors.defaultCardIcon,
            )
        }
        // Other cards show their own subTitle only when it differs from the title, so the same
        // text never appears twice.
        var subTitle: String? = if (paymentMethodTool.cardType == CardType.NEW_CARD) {
            itemView.context.getString(Strings.newCardSubtitle)
        } else if (paymentMethodTool.cardType == CardType.SBP) {
            itemView.context.getString(Strings.sbpSubtitle)
        } else if (paymentMethodTool.subTitle != paymentMethodTool.getDisplayTitle()) {
            paymentMethodTool.subTitle
        } else {
            null
        }
        val balance = paymentMethodTool.balance?.amount
        // For example, with subtitle "Visa" and a formatted balance text "balance 100", the result
        // is "Visa, balance 100". With no subtitle it is "Balance 100", with the first letter
        // capitalized.
        if (balance != null) {
            val balanceText = itemView.context.getString(
                Strings.balanceFormat,
                balance.formatAmountDefault(),
            )
            subTitle = if (subTitle.isNullOrEmpty()) {
                balanceText.capitalizeFirst()
            } else {
                "$subTitle, $balanceText"
            }
        }
        // A null subtitle is passed through when there is neither text nor balance.
        cell.setSubtitle(subTitle)
    }

    fun setChecked(isChecked: Boolean) {
        cell.setChecked(isChecked)
    }

    companion object {

        /**
         * The parent is given so the item root gets its layout params, while attachToRoot is false
         * because RecyclerView adds the view itself.
         */
        fun create(parent: ViewGroup): PaymentMethodViewHolder {
            return PaymentMethodViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.paymentToolItem, parent, false),
            )
        }
    }
}
