// Stand-in for AndroidX ViewPager2 (an AAR): pages are the item views of an inner RecyclerView, of which only the
// current one is shown; selecting a page notifies the page change callbacks.
package androidx.viewpager2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class ViewPager2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val recyclerView = object : RecyclerView(context) {
        override fun onViewAdded(child: View) {
            super.onViewAdded(child)
            showCurrent()
        }
    }
    private val callbacks = mutableListOf<OnPageChangeCallback>()

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var adapter: RecyclerView.Adapter<*>?
        get() = recyclerView.adapter
        set(value) {
            recyclerView.adapter = value
            currentItem = 0
        }

    var currentItem: Int = 0
        set(value) {
            val changed = field != value
            field = value
            showCurrent()
            if (changed) callbacks.toList().forEach { it.onPageSelected(value) }
        }

    var isUserInputEnabled: Boolean = true
    var offscreenPageLimit: Int = -1

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        currentItem = item
    }

    fun registerOnPageChangeCallback(callback: OnPageChangeCallback) {
        callbacks.add(callback)
    }

    fun unregisterOnPageChangeCallback(callback: OnPageChangeCallback) {
        callbacks.remove(callback)
    }

    private fun showCurrent() {
        for (index in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(index).visibility = if (index == currentItem) View.VISIBLE else View.GONE
        }
    }

    abstract class OnPageChangeCallback {
        open fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        open fun onPageSelected(position: Int) {}
        open fun onPageScrollStateChanged(state: Int) {}
    }
}
