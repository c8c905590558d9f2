/*
 * Composite view that inflates a layout with a button, its label and a badge label, then offers
 * setters for their text, badge visibility, button variant and icons. Touches on the inner button
 * are passed to this view's onTouchEvent, which shrinks the whole view while pressed and restores
 * it on release or cancel. The two icon setters work the same way: each reads its own padding
 * dimension and picks start or end placement from an integer position.
 */
package ru.telvolin.paysdkuikit

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.clearCompoundDrawables
import app.livedata.createInsetDrawable
import app.livedata.getDimensionPixelSize
import app.livedata.setEndDrawable
import app.livedata.setStartDrawable
import app.livedata.setVisibleOrGone
import app.payment.ui.DimenIds
import app.payment.ui.LayoutRes
import app.payment.ui.ViewIds
import app.ui.util.animateScale
import ru.telvolin.design.Button
import ru.telvolin.design.ButtonVariant

@SuppressLint("ClickableViewAccessibility")
class PaySdkUiKitButtonBadge @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val buttonView: Button
    private val buttonTextView: TextView
    private val badgeTextView: TextView

    init {
        View.inflate(context, LayoutRes.paySdkUiKitButtonBadge, this@PaySdkUiKitButtonBadge)

        buttonView = findViewById(ViewIds.paySdkUiKitButtonBadgeContainer)
        buttonTextView = findViewById(ViewIds.paySdkUiKitButtonBadgeTextViewButtonText)
        badgeTextView = findViewById(ViewIds.paySdkUiKitButtonBadgeTextViewBadge)

        // The listener returns onTouchEvent's result, which is always true, so the button's own
        // touch handling is skipped and this view drives the press feedback.
        buttonView.setOnTouchListener { _, event -> onTouchEvent(event) }
    }

    override fun onTouchEvent(event: android.view.MotionEvent): Boolean {
        // super runs first so this layout's own press and click handling still sees the event; its
        // return value is ignored.
        super.onTouchEvent(event)
        when (event.action) {
            android.view.MotionEvent.ACTION_DOWN -> {
                // Press scales the whole view to 0.96, a 4% shrink.
                this@PaySdkUiKitButtonBadge.animateScale(SCALE_MEDIUM, null)
            }
            // CANCEL is handled as well, so the view also returns to 1.0 when a gesture is taken
            // away rather than released.
            android.view.MotionEvent.ACTION_UP,
            android.view.MotionEvent.ACTION_CANCEL -> {
                this@PaySdkUiKitButtonBadge.animateScale(SCALE_NORMAL, null)
            }
        }
        // Returning true for every action keeps the later MOVE and UP events coming here after
        // DOWN.
        return true
    }

    fun setBadgeText(text: String) {
        badgeTextView.text = text
    }

    fun setBadgeVisibility(isVisible: Boolean) {
        badgeTextView.setVisibleOrGone(isVisible)
    }

    fun setButtonText(text: String) {
        buttonTextView.text = text
    }

    fun setButtonType(buttonType: ButtonVariant) {
        buttonView.typeState = buttonType
    }

    /**
     * Only the button label's icons are cleared; icons set through setBadgeDrawable stay.
     */
    fun clearButtonDrawables() {
        buttonTextView.clearCompoundDrawables()
    }

    // drawablePosition: 0 places the drawable at the start, 1 at the end
    fun setBadgeDrawable(
        @DrawableRes drawableResId: Int,
        drawablePosition: Int
    ) {
        val padding = context.getDimensionPixelSize(DimenIds.badgeIconPadding)
        // A position other than 0 or 1 matches no branch and leaves the badge unchanged.
        when (drawablePosition) {
            0 -> badgeTextView.setStartDrawable(
                createInsetDrawable(drawableResId, null, null, padding, null)
            )
            1 -> badgeTextView.setEndDrawable(
                createInsetDrawable(drawableResId, padding, null, null, null)
            )
        }
    }

    // drawablePosition: 0 places the drawable at the start, 1 at the end
    fun setButtonDrawable(
        @DrawableRes drawableResId: Int,
        drawablePosition: Int
    ) {
        val padding = context.getDimensionPixelSize(DimenIds.buttonIconPadding)
        // Same rule as the badge: 0 is start, 1 is end, any other value does nothing.
        when (drawablePosition) {
            0 -> buttonTextView.setStartDrawable(
                createInsetDrawable(drawableResId, null, null, padding, null)
            )
            1 -> buttonTextView.setEndDrawable(
                createInsetDrawable(drawableResId, padding, null, null, null)
            )
        }
    }

    companion object {
        private const val SCALE_MEDIUM = 0.96f
        private const val SCALE_NORMAL = 1.0f
    }
}
