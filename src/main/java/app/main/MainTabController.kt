/*
 * Drives a four-tab screen through a FragmentFlow navigator that keeps one fragment stack per tab.
 * The constructor builds the navigator with this object as its root listener, so the navigator
 * asks getTabFragment for each tab's root. selectTab maps bottom-menu ids to tab indexes.
 * pushFragment and popFragment each change the current tab's stack and the FragmentManager
 * together in one transaction. The navigator's stacks, currentStackIndex and currentFragment are
 * the shared state these methods read and update.
 */
package app.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation.FragmentFlow
import com.drarelio.android.R
import com.drarelio.android.ui.base.HkeBaseFragment
import com.drarelio.android.ui.booking.mmb.MyTripsFragment
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.drarelio.android.ui.home.HomeFragment
import com.drarelio.android.ui.more.MoreFragment
import com.pritarel.tma.base.fragments.BaseFragmentHilt

class MainTabController(savedInstanceState: Bundle?, fm: FragmentManager, containerId: Int) :
    FragmentFlow.RootFragmentListener {

    val navigator: FragmentFlow?

    override fun getTabFragment(tabId: Int): BaseFragmentHilt {
        // Indexes 0 to 3 match the tabCount of 4 set in init; any other index throws.
        return when (tabId) {
            0 -> HomeFragment()
            1 -> SearchFlightFragment()
            2 -> MyTripsFragment()
            3 -> MoreFragment()
            else -> throw Throwable("No tabs")
        }
    }

    fun selectTab(tabId: Int): Boolean {
        var tabIndex = 0
        // Any id not listed falls back to index 0; for example R.id.tab_my_trips selects index 2.
        tabIndex =
            when (tabId) {
                R.id.tab_book_trip -> 1
                R.id.tab_more -> 3
                R.id.tab_my_trips -> 2
                else -> 0
            }
        selectedTab = tabIndex
        return navigator?.switchTab(tabIndex) ?: false
    }

    fun popFragment() {
        val flow = navigator
        if (flow != null) {
            if (flow.isRootFragment()) {
                throw UnsupportedOperationException("You can not popFragment the rootFragment. If you need to change this fragment, use replaceFragment(fragment)")
            }
            val stackIndex = flow.currentStackIndex
            if (stackIndex == -1) {
                throw UnsupportedOperationException("You can not pop fragments when no tab is selected")
            }
            val fragmentStacks = flow.fragmentStacks
            // Example: with three fragments on the stack, 1 >= 2 is false and the top is popped;
            // with two, 1 >= 1 holds and the stack is cleared.
            val size = fragmentStacks[stackIndex].size
            var shouldPush = true
            // Popping down to the root clears the whole stack instead
            if (1 >= size - 1) {
                flow.clearStack(null)
            } else {
                val transaction = flow.createTransaction(null, true)
                val popped: Fragment = fragmentStacks[flow.currentStackIndex].pop()
                val tag = popped.tag
                val existing = flow.fragmentManager.findFragmentByTag(tag)
                if (existing != null) {
                    transaction.remove(existing)
                }
                // If the navigator restores the previous fragment itself, that transaction is
                // committed and nothing is pushed back.
                var fragment: Fragment? = flow.restorePreviousFragment(transaction)
                if (fragment != null) {
                    flow.commitTransaction(transaction, null)
                    shouldPush = false
                } else {
                    val isEmpty = fragmentStacks[flow.currentStackIndex].isEmpty()
                    val container = flow.containerId
                    if (isEmpty) {
                        // An emptied stack is refilled with the tab's root, which is the only case
                        // where the shown fragment is pushed onto the stack.
                        fragment = flow.getRootFragment(flow.currentStackIndex)
                        transaction.add(container, fragment, flow.generateTag(fragment))
                        flow.commitTransaction(transaction, null)
                    } else {
                        fragment = fragmentStacks[flow.currentStackIndex].peek()
                        // The fragment already on top is re-added under its existing tag and stays
                        // on the stack without a second push.
                        transaction.add(container, fragment!!, fragment.tag)
                        flow.commitTransaction(transaction, null)
                        shouldPush = false
                    }
                }
                if (shouldPush) {
                    fragmentStacks[flow.currentStackIndex].push(fragment)
                }
                flow.currentFragment = fragment
            }
        }
    }

    fun pushFragment(fragment: HkeBaseFragment) {
        val flow = navigator
        if (flow != null) {
            if (flow.currentStackIndex != -1) {
                val transaction = flow.createTransaction(null, false)
                // The current fragment is detached, not removed, so it stays with the
                // FragmentManager while the new one is shown.
                val current = flow.getCurrentFrag()
                if (current != null) {
                    transaction.detach(current)
                }
                val tag = flow.generateTag(fragment)
                transaction.add(flow.containerId, fragment, tag)
                flow.commitTransaction(transaction, null)
                // The stack is updated only after the commit; with no selected tab (index -1) the
                // whole push is skipped.
                flow.fragmentStacks[flow.currentStackIndex].push(fragment)
                flow.currentFragment = fragment
            }
        }
    }

    fun resetToRoot() {
        navigator?.clearStack(null)
    }

    var selectedTab = 0

    init {
        CallbackAdapter(this)
        val builder = FragmentFlow.Builder(savedInstanceState, fm, containerId)
        builder.rootFragmentListener = this
        builder.tabCount = 4
        navigator = FragmentFlow(builder, builder.fragmentManager)
    }
}
