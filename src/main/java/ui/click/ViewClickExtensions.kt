package ui.click

import android.view.View

// Ignores clicks that come within one second of the last accepted one.
internal fun View.setOnSingleClickListener(listener: View.OnClickListener?) {
    var lastClickTime = 0L
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < 1_000L) return@setOnClickListener
        lastClickTime = System.currentTimeMillis()
        listener?.onClick(this)
    }
}
