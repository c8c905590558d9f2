package androidx.fragment.app

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FragmentManagerTest {
    class TextFragment : Fragment() {
        val text = MutableLiveData<String>()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(requireContext())

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            text.observe(viewLifecycleOwner) { (view as TextView).text = it }
        }
    }

    @Test
    fun addedFragmentShowsItsViewAndLiveDataReachesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = 42 }
        activity.setContentView(container)
        val first = TextFragment()
        val second = TextFragment()

        activity.supportFragmentManager.beginTransaction().add(42, first).commit()
        activity.supportFragmentManager.beginTransaction().replace(42, second).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        second.text.value = "shown"

        assertSame(second.view, container.getChildAt(0))
        assertEquals("shown", (container.getChildAt(0) as TextView).text.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        assertSame(first.view, container.getChildAt(0))
        assertEquals(1, container.childCount)
    }
}
