// Stand-in for Material's TabLayout (an AAR): a horizontal row of tab views; tapping one selects it.
package com.google.android.material.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

open class TabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val tabs = mutableListOf<Tab>()

    val tabCount: Int get() = tabs.size
    var selectedTabPosition: Int = -1
        private set

    inner class Tab {
        val view: FrameLayout = FrameLayout(context).apply { setOnClickListener { select() } }
        var customView: View? = null
            set(value) {
                field = value
                view.removeAllViews()
                value?.let { view.addView(it) }
            }
        val position: Int get() = tabs.indexOf(this)

        fun select() {
            selectedTabPosition = position
            tabs.forEach { it.view.isSelected = it === this }
        }
    }

    fun newTab(): Tab = Tab()

    fun addTab(tab: Tab) {
        tabs.add(tab)
        addView(tab.view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        if (selectedTabPosition < 0) tab.select()
    }

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)
}
