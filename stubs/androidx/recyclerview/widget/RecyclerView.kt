// Stand-in for AndroidX RecyclerView (an AAR): a row or column that creates and binds a view holder for each
// adapter item, with the item decorations' offsets as margins; adapter notifications rebind the items
// (holders are attached after binding and detached before the items are rebuilt).
package androidx.recyclerview.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

open class RecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val decorations = mutableListOf<ItemDecoration>()
    private val scrollListeners = mutableListOf<OnScrollListener>()
    private val holders = mutableListOf<ViewHolder>()

    var adapter: Adapter<*>? = null
        set(value) {
            field?.observers?.remove(this)
            detachHolders()
            field = value
            value?.observers?.add(this)
            rebuild()
        }

    var layoutManager: LayoutManager? = null
        set(value) {
            field = value
            orientation = (value as? LinearLayoutManager)?.orientation ?: VERTICAL
        }

    init {
        orientation = VERTICAL
    }

    fun scrollToPosition(position: Int) {
        (layoutManager as? LinearLayoutManager)?.firstVisible = position.coerceIn(0, maxOf(0, childCount - 1))
    }

    fun addItemDecoration(decoration: ItemDecoration) {
        decorations.add(decoration)
        rebuild()
    }

    fun addOnScrollListener(listener: OnScrollListener) {
        scrollListeners.add(listener)
    }

    fun getChildAdapterPosition(child: View): Int = holders.indexOfFirst { it.itemView === child }

    fun findViewHolderForAdapterPosition(position: Int): ViewHolder? = holders.getOrNull(position)

    @Suppress("UNCHECKED_CAST")
    private fun detachHolders() {
        (adapter as Adapter<ViewHolder>?)?.let { current -> holders.forEach { current.onViewDetachedFromWindow(it) } }
        removeAllViews()
        holders.clear()
    }

    @Suppress("UNCHECKED_CAST")
    internal fun rebuild() {
        detachHolders()
        val current = adapter as Adapter<ViewHolder>? ?: return
        for (position in 0 until current.getItemCount()) {
            val holder = current.onCreateViewHolder(this, current.getItemViewType(position))
            holder.position = position
            holders.add(holder)
            val params = holder.itemView.layoutParams as? MarginLayoutParams
                ?: LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(holder.itemView, params)
            val offsets = Rect()
            decorations.forEach { it.getItemOffsets(offsets, holder.itemView, this, State()) }
            params.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom)
            current.onBindViewHolder(holder, position)
            current.onViewAttachedToWindow(holder)
        }
        scrollListeners.forEach { it.onScrollStateChanged(this, SCROLL_STATE_IDLE) }
    }

    abstract class Adapter<VH : ViewHolder> {
        internal val observers = mutableListOf<RecyclerView>()

        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)
        abstract fun getItemCount(): Int
        open fun getItemViewType(position: Int): Int = 0
        open fun onViewAttachedToWindow(holder: VH) {}
        open fun onViewDetachedFromWindow(holder: VH) {}

        fun notifyDataSetChanged() = observers.forEach { it.rebuild() }
        fun notifyItemChanged(position: Int) = notifyDataSetChanged()
        fun notifyItemInserted(position: Int) = notifyDataSetChanged()
        fun notifyItemRemoved(position: Int) = notifyDataSetChanged()
    }

    abstract class ViewHolder(val itemView: View) {
        internal var position: Int = NO_POSITION
        val adapterPosition: Int get() = position
        val bindingAdapterPosition: Int get() = position
        val absoluteAdapterPosition: Int get() = position
        val layoutPosition: Int get() = position
    }

    abstract class ItemDecoration {
        open fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {}
    }

    abstract class OnScrollListener {
        open fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
        open fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
    }

    abstract class LayoutManager

    class State

    companion object {
        const val NO_POSITION = -1
        const val SCROLL_STATE_IDLE = 0
        const val SCROLL_STATE_DRAGGING = 1
        const val SCROLL_STATE_SETTLING = 2
        const val HORIZONTAL = 0
        const val VERTICAL = 1
        const val OVER_SCROLL_NEVER = View.OVER_SCROLL_NEVER
    }
}

open class LinearLayoutManager @JvmOverloads constructor(
    context: Context, val orientation: Int = RecyclerView.VERTICAL, val reverseLayout: Boolean = false
) : RecyclerView.LayoutManager() {
    internal var firstVisible = 0

    fun findFirstVisibleItemPosition(): Int = firstVisible

    companion object {
        const val HORIZONTAL = RecyclerView.HORIZONTAL
        const val VERTICAL = RecyclerView.VERTICAL
    }
}
