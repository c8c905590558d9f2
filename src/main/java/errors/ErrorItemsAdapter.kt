package errors

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.payresult.ErrorItemData

/** The details of a failed payment, one line each: the header and its value. */
internal class ErrorItemsAdapter(private val items: List<ErrorItemData>) :
    RecyclerView.Adapter<ErrorItemsAdapter.ItemHolder>() {

    class ItemHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        val context = holder.textView.context
        val value = item.description ?: item.resDescription?.let(context::getString).orEmpty()
        holder.textView.text = "${context.getString(item.name)}: $value"
    }

    override fun getItemCount(): Int = items.size
}
