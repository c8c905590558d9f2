package ru.telvolin.paysdkuikit

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.setVisibleOrGone
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds
import com.google.android.material.tabs.TabLayout

class PaySdkUIKitTabItem(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object TabItemCompanion {
        /**
         * Creates and adds a new tab to the [TabLayout] with specified [tabTitle] and optional [tabBadge]
         */
        fun addTab(
            context: Context,
            tabLayout: TabLayout,
            tabTitle: String,
            tabBadge: String? = null
        ) {
            TabCreator(context, tabLayout, tabTitle, tabBadge).addTab()
        }
    }

    private lateinit var titleView: TextView
    private lateinit var badgeView: TextView

    init {
        inflate(context, LayoutRes.tabItemLayout, this)
        initViews()
    }

    /**
     * Initializes view references from the inflated layout
     */
    private fun initViews() {
        titleView = findViewById(ViewIds.paySdkUIKitTabText)
        badgeView = findViewById(ViewIds.paySdkUIKitTabBadge)
    }

    /**
     * Sets the badge text, handling visibility automatically
     */
    private fun setBadgeText(tabBadge: String?) {
        val shouldShowBadge = !tabBadge.isNullOrEmpty()
        badgeView.setVisibleOrGone(shouldShowBadge)
        badgeView.text = tabBadge.orEmpty()
    }

    /**
     * Sets the tab title and badge
     */
    fun setTitleAndBadge(tabTitle: String, tabBadge: String?) {
        titleView.text = tabTitle
        setBadgeText(tabBadge)
    }

    /**
     * Helper class responsible for creating and adding tabs to the [TabLayout]
     */
    class TabCreator(
        private val context: Context,
        private val tabLayout: TabLayout,
        private val tabTitle: String,
        private val tabBadge: String?
    ) {
        /**
         * Creates a new tab with the configured properties and adds it to the [TabLayout]
         */
        fun addTab() {
            val tab = tabLayout.newTab()
            val item = PaySdkUIKitTabItem(context)

            item.setTitleAndBadge(tabTitle, tabBadge)
            tab.customView = item
            tabLayout.addTab(tab)
        }
    }
}
