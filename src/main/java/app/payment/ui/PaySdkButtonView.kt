/*
 * Compound view built from one layout, pairing a round button with a text label and a counter
 * view. Clicks on either the button or the label reach the same onButtonClicked callback. The
 * setters only forward text, colour, drawable and counter visibility to the child views.
 */
package app.payment.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.getDrawableCompat
import app.livedata.setVisibleOrGone
import ru.telvolin.design.RoundButton

internal class PaySdkButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val bottomText: TextView
    private val counter: View
    private val roundButton: RoundButton

    /**
     * Receives this whole view, not the tapped child, and clicks do nothing while it is null.
     */
    var onButtonClicked: ((View) -> Unit)? = null

    init {
        inflate(context, R.layout.pay_sdk_button_view, this)
        roundButton = findViewById(R.id.paySdkUIKitRoundButtonTop)
        bottomText = findViewById(R.id.paySdkUIKitTextViewBottom)
        counter = findViewById(R.id.paySdkUiKitCounter)

        roundButton.setOnClickListener(::onRoundButtonClick)

        bottomText.setOnClickListener(::onBottomTextClick)
    }

    private fun onRoundButtonClick(v: View) {
        onButtonClicked?.invoke(this)
    }

    private fun onBottomTextClick(v: View) {
        onButtonClicked?.invoke(this)
    }

    /**
     * Both arguments are resource ids: a string resource for the label and a drawable resource for
     * the button.
     */
    fun setTextAndDrawable(buttonText: Int, drawableRes: Int) {
        bottomText.setText(buttonText)
        roundButton.buttonDrawable = context.getDrawableCompat(drawableRes)
    }

    fun setButtonColor(color: Int) {
        roundButton.setRoundButtonColorId(color)
    }

    fun setButtonDrawable(drawable: Drawable) {
        roundButton.buttonDrawable = drawable
    }

    fun setButtonText(buttonText: String) {
        bottomText.text = buttonText
    }

    fun setCounterEnabled(enable: Boolean) {
        counter.setVisibleOrGone(enable)
    }
}
