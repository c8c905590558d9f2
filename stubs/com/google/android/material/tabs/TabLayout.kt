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
    private val listeners = mutableListOf<OnTabSelectedListener>()

    /** Hears a tab become selected, stop being selected, or be tapped again. */
    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab?)
        fun onTabReselected(tab: Tab?)
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        listeners += listener
    }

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
        var text: CharSequence? = null
            private set

        fun setText(text: CharSequence?): Tab = apply {
            this.text = text
            if (customView == null) {
                view.removeAllViews()
                view.addView(android.widget.TextView(context).also { it.text = text })
            }
        }

        fun setText(resId: Int): Tab = setText(context.getText(resId))

        fun select() {
            val previous = getTabAt(selectedTabPosition)
            selectedTabPosition = position
            tabs.forEach { it.view.isSelected = it === this }
            if (previous === this) {
                listeners.toList().forEach { it.onTabReselected(this) }
            } else {
                listeners.toList().forEach { it.onTabUnselected(previous) }
                listeners.toList().forEach { it.onTabSelected(this) }
            }
        }

    }

    fun newTab(): Tab = Tab()

    fun addTab(tab: Tab) {
        tabs.add(tab)
        addView(tab.view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        if (selectedTabPosition < 0) tab.select()
    }

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun selectTab(tab: Tab?, updateIndicator: Boolean) {
        tab?.select()
    }

    fun removeAllTabs() {
        tabs.clear()
        removeAllViews()
        selectedTabPosition = -1
    }
}

/** Keeps a TabLayout's tabs in step with a ViewPager2: one tab per page, a tap selects the page. */
class TabLayoutMediator(
    private val tabLayout: TabLayout,
    private val viewPager: androidx.viewpager2.widget.ViewPager2,
    private val strategy: TabConfigurationStrategy
) {
    fun interface TabConfigurationStrategy {
        fun onConfigureTab(tab: TabLayout.Tab, position: Int)
    }

    fun attach() {
        tabLayout.removeAllTabs()
        val count = viewPager.adapter?.getItemCount() ?: 0
        for (position in 0 until count) {
            val tab = tabLayout.newTab()
            strategy.onConfigureTab(tab, position)
            tab.view.setOnClickListener {
                tab.select()
                viewPager.currentItem = position
            }
            tabLayout.addTab(tab)
        }
        viewPager.registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
            }
        })
    }
}
