// Stand-in for AndroidX ViewPager2's FragmentStateAdapter (an AAR): each page is a container into which the
// fragment created for its position is added through the host's fragment manager.
package androidx.viewpager2.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

abstract class FragmentStateAdapter private constructor(private val manager: () -> FragmentManager) :
    RecyclerView.Adapter<FragmentStateAdapter.FragmentViewHolder>() {

    constructor(fragment: Fragment) : this({ fragment.childFragmentManager })
    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager })

    private val fragments = mutableMapOf<Int, Fragment>()

    abstract fun createFragment(position: Int): Fragment

    class FragmentViewHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FragmentViewHolder =
        FragmentViewHolder(FrameLayout(parent.context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int) {
        val transaction = manager().beginTransaction()
        fragments.remove(position)?.let { transaction.remove(it) }
        val fragment = createFragment(position).also { fragments[position] = it }
        transaction.add(holder.container.id, fragment).commit()
    }
}
