/*
 * Binds one ImageLink to a bank row. An entry whose schema is "allBanks" gets fixed icons and
 * text, and any other entry gets its name and a logo loaded by Glide. A click shows the row's
 * progress bar and then calls the adapter's callback.
 */
package app.banks.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.link.ImageLink
import app.livedata.setGone
import app.livedata.setInvisible
import app.livedata.setVisible
import com.bumptech.glide.Glide
import miretro.Colors
import miretro.Ids
import miretro.LayoutIds
import miretro.Strings

internal class BankViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView = itemView.findViewById(Ids.U0)
    private val iconView: ImageView = itemView.findViewById(Ids.T0)
    private val progressBar: ProgressBar = itemView.findViewById(Ids.i0)
    private val arrowView: ImageView = itemView.findViewById(Ids.c0)

    fun bind(data: ImageLink, onItemClick: (data: ImageLink) -> Unit) {
        // Holders are recycled, so each bind first undoes a previous row's loading state and icon
        // background.
        progressBar.setGone()
        arrowView.setVisible()
        iconView.background = null

        // Matches the extra row that BankListAdapter.setItems appends.
        if (data.schema == "allBanks") {
            arrowView.setImageResource(Colors.p)
            iconView.setImageResource(Colors.i)
            titleView.setText(Strings.O0)
        } else {
            arrowView.setImageResource(Colors.b)
            titleView.text = data.name
            iconView.setBackgroundResource(Colors.d)
            // The URL is imageUrl followed by two string resources, joined with no separator;
            // placeholder and error use one drawable.
            Glide.with(itemView)
                .load("${data.imageUrl}${itemView.context.getString(Strings.j0)}${
                    itemView.context.getString(Strings.J)
                }")
                .placeholder(Colors.s)
                .error(Colors.s)
                .into(iconView)
        }
        // Disabled rows ignore clicks. The progress bar shown here stays until the row is bound
        // again, for example by BankListAdapter.refresh.
        itemView.setOnClickListener {
            if (itemView.isEnabled) {
                progressBar.setVisible()
                arrowView.setInvisible()
                onItemClick(data)
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): BankViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return BankViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.z,
                    parent,
                    false
                )
            )
        }
    }
}
