package contactlist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.contacts.Contact
import ru.telvolin.paysdkuikit.cell.PaySdkUiKitCell

/** The phone's contacts on the contacts screen: name and number; a tap picks the contact. */
class ContactsAdapter(private val onClickListener: (Contact) -> Unit) :
    RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>() {

    class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cell: PaySdkUiKitCell = view.findViewById(R.id.paySdkRefillUiSimpleItemCell)
    }

    private var items: List<Contact> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Contact>) {
        this.items = items
        notifyDataSetChanged()
    }

    /** Ends the loading a tapped contact shows. */
    @SuppressLint("NotifyDataSetChanged")
    fun finishLoading() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.pay_sdk_refill_ui_simple_item_cell, parent, false)
        )

    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = items[position]
        holder.cell.setLoading(false)
        holder.cell.setTitle(contact.name)
        holder.cell.setSubtitle(contact.phone)
        holder.cell.loadImage(contact.imageUri, R.drawable.ps_ic_retail_user_profile)
        holder.itemView.setOnClickListener {
            holder.cell.setLoading(true)
            onClickListener(contact)
        }
    }
}
