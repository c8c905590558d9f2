package app.livedata

import androidx.lifecycle.r_2

// Re-emits the current value to the observers.
internal fun <T> r_2<T>.refreshLiveData() {
    o(f())
}


fun String.isDigitsOnly(): Boolean = isNotEmpty() && matches(Regex("\\d*"))
