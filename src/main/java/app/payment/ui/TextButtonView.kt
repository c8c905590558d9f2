/*
 * Wraps one inflated TextView that serves as a text button with clickable links. Its text can come
 * from a string resource, a plain string or a Spanned, and it can show drawables on either side.
 * updateGravity switches between vertically centred text with the normal link colour and fully
 * centred text.
 */
package app.payment.ui

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.livedata.getColorCompat
import app.livedata.removeUrlUnderline
import app.livedata.setEndDrawableRes
import app.livedata.setLinkColor
import app.livedata.setStartDrawableRes
import app.ui.util.LinkClickMovementMethod

internal class TextButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onButtonClicked: ((view: View) -> Unit)? = null

    private val textView: TextView

    init {
        inflate(context, LayoutRes.textButton, this)
        textView = findViewById(ViewIds.paySdkUIKitMessageViewText)
        // The lambda recolours links with the pressed link colour.
        textView.movementMethod = LinkClickMovementMethod {
            textView.setLinkColor(ColorIds.linkColorPressed)
        }
    }

    fun updateGravity(isShow: Boolean) {
        if (isShow) {
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setLinkTextColor(context.getColorCompat(ColorIds.linkColor))
        } else {
            textView.gravity = Gravity.CENTER
        }
    }

    fun setButtonText(text: Int) {
        textView.setText(text)
    }

    fun setButtonText(text: String) {
        textView.text = text
    }

    fun setButtonText(text: Spanned) {
        textView.text = text
        textView.removeUrlUnderline()
    }

    fun setDrawableLeft(resId: Int) {
        textView.setStartDrawableRes(resId)
    }

    fun setDrawableRight(resId: Int) {
        textView.setEndDrawableRes(resId)
    }
}
