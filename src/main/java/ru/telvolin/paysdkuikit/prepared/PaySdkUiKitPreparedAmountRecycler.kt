/*
 * Hosts a list of preset amounts with edge gradients that react to the scroll position. A
 * ScrollEdgeListener reports, for each edge, whether content is scrolled there. A true report pins
 * that edge's gradient fully opaque and visible, and a false report starts its fade animator. Taps
 * from the adapter are forwarded to onItemClick as a string amount plus a position.
 */
package ru.telvolin.paysdkuikit.prepared

import app.ui.amounts.PreparedAmountsAdapter
import app.ui.amounts.ScrollEdgeListener
import app.ui.amounts.SpaceItemDecoration
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ui.animation.FadeAnimator
import app.livedata.setVisible
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds

class PaySdkUiKitPreparedAmountRecycler @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Receives the tapped amount as text and its adapter position; taps are ignored while this is
    // null.
    var onItemClick: ((String, Int) -> Unit)? = null

    private val recycler: RecyclerView
    private val leftGradient: View
    private val rightGradient: View
    private var adapter: PreparedAmountsAdapter
    private val rightGradientTimer: FadeAnimator
    private val leftGradientTimer: FadeAnimator

    init {
        inflate(context, LayoutRes.layoutPreparedAmountRecycler, this)
        recycler = findViewById(ViewIds.paySdkUiKitPreparedAmountRecycler)
        leftGradient = findViewById(ViewIds.paySdkUiKitPreparedAmountLeftGradient)
        rightGradient = findViewById(ViewIds.paySdkUiKitPreparedAmountRightGradient)
        // Created before setupRecycler, which attaches it. The lambda reads onItemClick at tap
        // time, so the callback can be assigned after construction.
        adapter = PreparedAmountsAdapter { amount, position ->
            onItemClick?.invoke(amount.toString(), position)
        }
        setupRecycler()
        rightGradientTimer = FadeAnimator(rightGradient, 4000)
        leftGradientTimer = FadeAnimator(leftGradient, 4000)
    }

    // Cancelling first stops a running fade from dimming the gradient again after alpha is reset
    // to 1.
    private fun setLeftGradientVisible(isScrolled: Boolean) {
        if (isScrolled) {
            leftGradientTimer.cancel()
            leftGradient.alpha = 1f
            leftGradient.setVisible()
        } else {
            leftGradientTimer.start()
        }
    }

    private fun setRightGradientVisible(isScrolled: Boolean) {
        if (isScrolled) {
            rightGradientTimer.cancel()
            rightGradient.alpha = 1f
            rightGradient.setVisible()
        } else {
            rightGradientTimer.start()
        }
    }

    private fun setupRecycler() {
        recycler.apply {
            addItemDecoration(SpaceItemDecoration(8))
            // The first callback drives the right gradient and the second the left, so the lambda
            // order must match the listener's parameter order.
            addOnScrollListener(ScrollEdgeListener(
                { isScrolled -> setRightGradientVisible(isScrolled) },
                { isScrolled -> setLeftGradientVisible(isScrolled) }
            ))
        }
        recycler.adapter = adapter
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (!isVisible) {
            rightGradientTimer.cancel()
        }
    }

    fun setSelectedAmount(amount: Int) {
        // Appends one item through the adapter, whereas setPreparedAmounts replaces the whole
        // list.
        adapter.addItem(amount)
    }

    fun setPreparedAmounts(preparedAmounts: java.util.ArrayList<Int>) {
        adapter.setItems(preparedAmounts)
    }

    companion object
}
