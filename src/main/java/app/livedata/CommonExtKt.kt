package app.livedata

import androidx.lifecycle.MutableLiveData

// Re-emits the current value to the observers.
internal fun <T> MutableLiveData<T>.refreshLiveData() {
    setValue(value)
}


fun String.isDigitsOnly(): Boolean = isNotEmpty() && matches(Regex("\\d*"))
