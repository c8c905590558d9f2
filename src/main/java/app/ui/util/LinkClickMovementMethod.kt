package app.ui.util

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/** Сообщает [onLinkClick] о нажатии на ссылку в тексте. */
class LinkClickMovementMethod(private val onLinkClick: () -> Unit) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val layout = widget.layout
        if (event.action == MotionEvent.ACTION_UP && layout != null) {
            val line = layout.getLineForVertical(event.y.toInt() - widget.totalPaddingTop + widget.scrollY)
            val offset = layout.getOffsetForHorizontal(line, event.x - widget.totalPaddingLeft + widget.scrollX)
            if (buffer.getSpans(offset, offset, ClickableSpan::class.java).isNotEmpty()) {
                onLinkClick()
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
