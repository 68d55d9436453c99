/*
 * Keeps one stack of fragments per tab and finds each stored fragment again through its tag, so
 * the FragmentManager's own instance is the one hidden, shown, removed or attached. Every change
 * is built by createTransaction and finished by commitTransaction, which runs pending transactions
 * at once. So when a method returns, the manager matches currentStackIndex and currentFragment.
 * clearStack does nothing until switchTab has picked a tab.
 */
package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.util.Stack

/**
 * One fragment stack per tab in a single container. Switching tabs hides the shown fragment and
 * shows the top of the other tab's stack (the tabs' fragments hear it in onHiddenChanged), or adds
 * that tab's root fragment the first time; within a tab, a pushed fragment detaches the one below.
 */
class FragmentFlow(builder: Builder, val fragmentManager: FragmentManager) {

    interface RootFragmentListener {
        fun getTabFragment(tabId: Int): Fragment
    }

    class Builder(val savedInstanceState: Bundle?, val fragmentManager: FragmentManager, val containerId: Int) {
        var rootFragmentListener: RootFragmentListener? = null
        var tabCount = 0
    }

    val containerId = builder.containerId
    private val rootFragmentListener = builder.rootFragmentListener
    /**
     * tabCount is read only here, so the valid tab indices are 0 until tabCount at construction.
     */
    val fragmentStacks: List<Stack<Fragment>> = List(builder.tabCount) { Stack<Fragment>() }
    /**
     * -1 means no tab has been shown yet, and isRootFragment reports true for it.
     */
    var currentStackIndex = -1
    var currentFragment: Fragment? = null
    private var tagCount = 0

    fun currentFragment(): Fragment? = currentFragment

    fun switchTab(index: Int): Boolean {
        if (index < 0 || index >= fragmentStacks.size) {
            throw IndexOutOfBoundsException("Can't switch to a tab that hasn't been initialized: $index")
        }
        // Picking the tab already shown commits nothing and returns false.
        if (index == currentStackIndex) return false
        val transaction = createTransaction(null, false)
        getCurrentFrag()?.let { transaction.hide(it) }
        currentStackIndex = index
        // The stacked fragment is looked up again by its tag. If the manager no longer holds it,
        // the root fragment is added and pushed on top of that stack.
        var fragment = fragmentStacks[index].lastOrNull()?.let { fragmentManager.findFragmentByTag(it.tag) }?.also { transaction.show(it) }
        if (fragment == null) {
            fragment = getRootFragment(index)
            fragmentStacks[index].push(fragment)
            transaction.add(containerId, fragment, generateTag(fragment))
        }
        commitTransaction(transaction, null)
        currentFragment = fragment
        return true
    }

    fun isRootFragment(): Boolean = currentStackIndex == -1 || fragmentStacks[currentStackIndex].size == 1

    /** Pops the current tab's stack down to its root fragment. */
    fun clearStack(options: Bundle?) {
        if (currentStackIndex == -1) return
        val stack = fragmentStacks[currentStackIndex]
        if (stack.size <= 1) return
        val transaction = createTransaction(options, true)
        // Only the bottom entry is kept, and popped fragments the manager no longer holds are
        // skipped.
        while (stack.size > 1) {
            fragmentManager.findFragmentByTag(stack.pop().tag)?.let { transaction.remove(it) }
        }
        var fragment = restorePreviousFragment(transaction)
        // When the manager has lost the root, it is added again under the tag it already had.
        if (fragment == null) {
            fragment = stack.peek()
            transaction.add(containerId, fragment, fragment.tag)
        }
        commitTransaction(transaction, options)
        currentFragment = fragment
    }

    /**
     * options and isPopping are not used, so every change is a plain transaction.
     */
    fun createTransaction(options: Bundle?, isPopping: Boolean): FragmentTransaction = fragmentManager.beginTransaction()

    fun commitTransaction(transaction: FragmentTransaction, options: Bundle?) {
        transaction.commit()
        // Running pending transactions here lets findFragmentByTag see the change right after a
        // commit.
        fragmentManager.executePendingTransactions()
    }

    /** Attaches the top fragment of the current tab's stack when the manager still holds it. */
    fun restorePreviousFragment(transaction: FragmentTransaction): Fragment? {
        val stack = fragmentStacks[currentStackIndex]
        if (stack.isEmpty()) return null
        val fragment = fragmentManager.findFragmentByTag(stack.peek().tag) ?: return null
        transaction.attach(fragment)
        return fragment
    }

    fun getRootFragment(index: Int): Fragment =
        rootFragmentListener?.getTabFragment(index)
            ?: throw IllegalStateException("Either a root fragment or a RootFragmentListener is needed for tab $index")

    /**
     * The counter is shared by all tags, so two roots of one class end in different numbers, such
     * as 1 and 2.
     */
    fun generateTag(fragment: Fragment): String = fragment.javaClass.name + ++tagCount

    fun getCurrentFrag(): Fragment? {
        // currentFragment is used only while it is added and not detached; otherwise the top of
        // the current stack is looked up by tag.
        currentFragment?.let { if (it.isAdded && !it.isDetached) return it }
        if (currentStackIndex == -1 || fragmentStacks[currentStackIndex].isEmpty()) return null
        return fragmentManager.findFragmentByTag(fragmentStacks[currentStackIndex].peek().tag)
    }
}
