// Stand-in for AndroidX Fragment's FragmentTransaction (an AAR): a list of add/replace/remove
// operations that runs on commit and, when on the back stack, runs backwards on pop.
package androidx.fragment.app

class FragmentTransaction internal constructor(private val manager: FragmentManager) {
    private class Op(val cmd: Int, val fragment: Fragment, val containerId: Int, val tag: String?) {
        val replaced = ArrayList<Fragment>()
    }

    private val ops = ArrayList<Op>()
    private var toBackStack = false
    private var committed = false
    internal var name: String? = null

    fun add(fragment: Fragment, tag: String?) = op(ADD, fragment, 0, tag)
    fun add(containerViewId: Int, fragment: Fragment) = op(ADD, fragment, containerViewId, null)
    fun add(containerViewId: Int, fragment: Fragment, tag: String?) = op(ADD, fragment, containerViewId, tag)
    fun replace(containerViewId: Int, fragment: Fragment) = op(REPLACE, fragment, containerViewId, null)
    fun replace(containerViewId: Int, fragment: Fragment, tag: String?) = op(REPLACE, fragment, containerViewId, tag)
    fun remove(fragment: Fragment) = op(REMOVE, fragment, fragment.containerId, null)

    fun addToBackStack(name: String?): FragmentTransaction {
        toBackStack = true
        this.name = name
        return this
    }

    fun setReorderingAllowed(reorderingAllowed: Boolean) = this

    fun setCustomAnimations(enter: Int, exit: Int) = this

    fun setCustomAnimations(enter: Int, exit: Int, popEnter: Int, popExit: Int) = this

    fun commit(): Int = commit(false)

    fun commitAllowingStateLoss(): Int = commit(true)

    fun commitNow() {
        check(!toBackStack) { "This transaction is already being added to the back stack" }
        check(!committed) { "commit already called" }
        committed = true
        manager.executePendingTransactions()
        run()
    }

    private fun commit(allowStateLoss: Boolean): Int {
        check(!committed) { "commit already called" }
        committed = true
        manager.enqueue(allowStateLoss, ::run)
        return if (toBackStack) manager.backStack.size else -1
    }

    private fun op(cmd: Int, fragment: Fragment, containerId: Int, tag: String?): FragmentTransaction {
        ops.add(Op(cmd, fragment, containerId, tag))
        return this
    }

    internal fun fragments(): List<Fragment> = ops.flatMap { it.replaced + it.fragment }

    private fun run() {
        for (op in ops) when (op.cmd) {
            ADD -> manager.addFragment(op.fragment, op.containerId, op.tag)
            REPLACE -> {
                op.replaced.addAll(manager.added.filter { it.containerId == op.containerId && it !== op.fragment })
                op.replaced.forEach { manager.removeFragment(it, toBackStack) }
                manager.addFragment(op.fragment, op.containerId, op.tag)
            }
            else -> manager.removeFragment(op.fragment, toBackStack)
        }
        if (toBackStack) manager.backStack.add(this)
        manager.changed()
    }

    internal fun reverse() {
        for (op in ops.asReversed()) when (op.cmd) {
            ADD -> manager.removeFragment(op.fragment, false)
            REPLACE -> {
                manager.removeFragment(op.fragment, false)
                op.replaced.forEach { manager.addFragment(it, it.containerId, it.tag) }
            }
            else -> manager.addFragment(op.fragment, op.fragment.containerId, op.fragment.tag)
        }
    }

    private companion object {
        const val ADD = 1
        const val REPLACE = 2
        const val REMOVE = 3
    }
}
