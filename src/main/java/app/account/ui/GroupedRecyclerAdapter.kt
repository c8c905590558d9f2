/*
 * Lists groups as rows, each of which is its own horizontal RecyclerView with two cells: an item
 * drawn with layoutRes and onBindView, and a trailing button row. Tapping the button cell calls
 * onDeleteItem with the row's position. Tapping the item's MORE view runs ScrollToStartAction,
 * which toggles the row between the item and the button. Every bound inner list is tracked in
 * attachedRecyclerViews, so ScrollSyncListener can return the other rows to the start when one
 * scrolls forward, and scrollAllToStart can reset them all.
 */
package app.account.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import res.ViewLayouts as DeviceInfoConverter
import res.StringIds as SdkStringResources
import res.ViewIds

open class GroupedRecyclerAdapter<T>(
    private val layoutRes: Int,
    private val onBindView: (view: View, item: T) -> Unit,
    val onDeleteItem: (position: Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every inner RecyclerView bound so far; it is a set, so binding the same recycled view again
     * does not add it twice.
     */
    val attachedRecyclerViews = HashSet<RecyclerView>()

    private val items = ArrayList<T>()

    companion object {
        fun <T> findFirstVisiblePosition(
            recyclerView: RecyclerView,
            adapter: GroupedRecyclerAdapter<T>
        ): Int {
            // The cast throws unless the view uses a LinearLayoutManager, which onCreateViewHolder
            // always installs.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            return layoutManager.findFirstVisibleItemPosition()
        }
    }

    fun setItems(items: Iterable<T>) {
        // Tracked rows are dropped along with the data; the rebinding that notifyDataSetChanged
        // triggers adds the visible ones back.
        attachedRecyclerViews.clear()
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView

        val data = items[position]

        // The lookup succeeds because onCreateViewHolder gives each holder view the RECYCLER id,
        // and that view is itself the RecyclerView.
        itemView.findViewById<RecyclerView>(ViewIds.RECYCLER)?.let { recyclerView ->
            val adapter = RowAdapter()

            // A fresh RowAdapter is made on each bind, and the delete action captures this bind's
            // position, so the row bound at position 3 calls onDeleteItem(3).
            val onThreeDotsClick = ClickWrapper(DeleteAtPositionAction(this, position))
            adapter.setItems(data to onThreeDotsClick, ScrollToStartAction(recyclerView, this))
            recyclerView.adapter = adapter
            attachedRecyclerViews.add(recyclerView)

            recyclerView.addOnScrollListener(ScrollSyncListener(this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val recyclerView = RecyclerView(parent.context)
        recyclerView.id = ViewIds.RECYCLER
        recyclerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Horizontal, so the button cell comes after the item and is reached by scrolling or
        // through ScrollToStartAction.
        recyclerView.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)

        return GroupViewHolder(recyclerView)
    }
    
    fun scrollAllToStart() {
        attachedRecyclerViews.forEach { it.scrollToPosition(0) }
    }

    /**
     * Gives the button cell a type distinct from the item, so the inner onBindViewHolder can tell
     * the two apart with an is check.
     */
    private class ClickWrapper(val onClick: () -> Unit)

    // Each row shows the item at position 0 and its button at position 1
    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The item paired with its button action; it stays null until setItems runs, and binding
         * does nothing while it is null.
         */
        private var items: Pair<T, ClickWrapper>? = null
        private var onThreeDotsClick: (() -> Unit)? = null

        private fun bindItem(view: View, item: Any?) {
            // Unchecked because of type erasure; only position 0 reaches this point, and it
            // carries the pair's first value.
            @Suppress("UNCHECKED_CAST")
            onBindView(view, item as T)

            val more = view.findViewById<AppCompatImageView>(ViewIds.MORE)
            // MORE runs the action passed as onThreeDotsClick to setItems, which is
            // ScrollToStartAction when called from the outer adapter.
            more.setOnClickListener(::onThreeDotsClicked)
        }

        private fun onThreeDotsClicked(ignored: View) {
            onThreeDotsClick?.invoke()
        }

        private fun onButtonClick(item: ClickWrapper, ignored: View) {
            val action = item
            action.onClick()
        }

        private fun bindButton(item: ClickWrapper, view: View) {
            view.findViewById<FrameLayout>(ViewIds.BUTTON_CONTAINER)
                .setOnClickListener { onButtonClick(item, it) }
        }

        fun setItems(items: Pair<T, ClickWrapper>, onThreeDotsClick: () -> Unit) {
            this.items = items
            this.onThreeDotsClick = onThreeDotsClick
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = if (position == 0)
                items?.first else
                items?.second

            if (item != null) {
                holder.itemView.setTag(SdkStringResources.TAG_KEY, false)
                val view = holder.itemView
                if (item is ClickWrapper) {
                    bindButton(item, view)
                } else {
                    bindItem(view, item)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // The two view types match getItemCount of 2: type 0 inflates layoutRes and type 1
            // inflates ITEM_BUTTON_ROW.
            return if (position == 0) 0 else 1
        }

        override fun getItemCount() = 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val resource = if (viewType == 1) DeviceInfoConverter.ITEM_BUTTON_ROW else layoutRes
            val itemView = inflater.inflate(resource, parent, false)

            return RowViewHolder(itemView)
        }
    }

    private class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class GroupViewHolder(view: RecyclerView) : RecyclerView.ViewHolder(view)
}
