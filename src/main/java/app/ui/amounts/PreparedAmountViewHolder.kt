/*
 * Renders one preset amount chip in a RecyclerView row. create inflates the row layout. bind fills
 * the formatted text, picks colour and background from the inverted flag, and wires the click
 * callback.
 */
package app.ui.amounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.annotation.SuppressLint
import app.livedata.formatAmountFull
import app.livedata.getColorCompat
import app.payment.ui.ColorIds
import app.payment.ui.DrawableRes
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds

class PreparedAmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once per holder, so every rebind reuses the same TextView.
     */
    private val amountText: TextView = view.findViewById(ViewIds.preparedAmountText)

    @SuppressLint("SetTextI18n")
    fun bind(
        amount: Int,
        isInverted: Boolean,
        onItemClick: (amount: Int, position: Int) -> Unit,
    ) {
        amountText.text = formatAmountFull(amount.toBigDecimal())
        amountText.setTextColor(
            itemView.context.getColorCompat(if (isInverted) ColorIds.colorInverted else ColorIds.colorDefault
            )
        )
        amountText.setBackgroundResource(
            if (isInverted) DrawableRes.backgroundInverted
            else DrawableRes.backgroundDefault
        )
        // adapterPosition is read at click time, not bind time, so the callback gets the row's
        // current position; it is RecyclerView.NO_POSITION if the item is gone.
        itemView.setOnClickListener { onItemClick(amount, adapterPosition) }
    }

    companion object {
        fun create(parent: ViewGroup): PreparedAmountViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return PreparedAmountViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.preparedAmount, parent, false)
            )
        }
    }
}
