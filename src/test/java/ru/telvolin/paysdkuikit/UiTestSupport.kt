package ru.telvolin.paysdkuikit

import android.app.Activity
import android.view.View
import android.widget.EditText
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** Starts an activity showing [content] (built from the activity) and returns the content. */
fun <V : View> show(content: (Activity) -> V): V {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    return content(activity).also {
        activity.setContentView(it)
        // Runs the work posted to the main looper (layout, attach) before the caller inspects the
        // view.
        ShadowLooper.idleMainLooper()
    }
}

/** Types [chars] one by one at the cursor, as the keyboard does. */
fun EditText.type(chars: String) {
    requestFocus()
    // Each character is inserted at the cursor as its own edit, so text watchers see
    // single-character changes. selectionEnd is -1 when there is no cursor, hence the clamp to 0.
    chars.forEach { text.insert(selectionEnd.coerceAtLeast(0), it.toString()) }
}

/** Presses and releases the view as a finger does. */
fun View.tap() {
    val time = android.os.SystemClock.uptimeMillis()
    // DOWN and then UP 50 ms later at (1, 1), inside the view, so it counts as a short tap.
    dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
    ShadowLooper.idleMainLooper()
}
