/*
 * Shows a title above a vertical list that opens and closes when the title is clicked. Each click
 * flips the expanded flag, hides or shows the list, swaps the title's arrow and then passes the
 * new state to onButtonClicked. The caller supplies the adapter and item decoration.
 */
package app.payment.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.livedata.setEndDrawableRes
import app.livedata.setVisibleOrGone

internal class CollapsibleListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView
    private val titleView: TextView

    /**
     * Called after the list and arrow have already been updated, with true when the list has just
     * been shown.
     */
    var onButtonClicked: ((isExpanded: Boolean) -> Unit)? = null
    private var expanded = false

    init {
        inflate(context, LayoutRes.autoPay, this)
        recyclerView = findViewById(ViewIds.paySdkUIKitAutoPayRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        titleView = findViewById(ViewIds.paySdkUIKitTextViewTop)
        recyclerView.adapter
        titleView.setOnClickListener {
            expanded = !expanded
            updateVisibility()
            onButtonClicked?.invoke(expanded)
        }
        // Applies the starting collapsed state, so the list is gone and the arrow points down
        // before any click.
        updateVisibility()
    }

    fun setTitle(title: Int) {
        titleView.setText(title)
    }

    fun setAdapterAndDecoration(adapter: RecyclerView.Adapter<*>, decoration: RecyclerView.ItemDecoration) {
        recyclerView.adapter = adapter
        // Each call adds another decoration without removing earlier ones, so repeated calls stack
        // them.
        recyclerView.addItemDecoration(decoration)
    }

    private fun updateVisibility() {
        recyclerView.setVisibleOrGone(expanded)
        titleView.setEndDrawableRes(if (expanded) DrawableRes.arrowUp else DrawableRes.arrowDown)
    }
}
