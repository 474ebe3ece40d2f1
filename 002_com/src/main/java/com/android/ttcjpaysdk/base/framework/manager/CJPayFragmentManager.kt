/*
 * Keeps a back stack of fragments shown in one container of a FragmentActivity, and runs
 * support-library fragment transactions to add, show, hide and remove them. Each entry is a
 * FragmentRecord that pairs a fragment with enter and exit animation codes. Every transaction
 * first picks a code, using the fragment's own BaseFragment value unless it is -1 and the record's
 * value otherwise, and passes it to executeAnimation. searchStack counts positions from the top,
 * so 1 means the visible fragment, and several public calls act only when their fragment sits
 * there. Errors inside a transaction are printed and swallowed.
 */
package com.android.ttcjpaysdk.base.framework.manager

import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils

import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.android.support.v4.app.FragmentTransaction

import java.util.Stack

class CJPayFragmentManager(activity: FragmentActivity, private val contentResId: Int) {
    private val activity: FragmentActivity

    /**
     * The bottom of the stack is the first fragment started and the top is the one on screen.
     */
    private val stack = Stack<FragmentRecord>()
    /**
     * Holds only the most recent transaction. Each helper overwrites it with a fresh one before
     * use, so no transaction state carries over between calls.
     */
    private var transaction:FragmentTransaction ?=null

    /**
     * inAnim and outAnim are ANIM_* codes that are used only when the fragment's own BaseFragment
     * value is -1. outAnim is a var so that finishAllFragment can override it.
     */
    class FragmentRecord(var fragment: Fragment?, val inAnim: Int, var outAnim: Int)

    /**
     * These are the animation codes that executeAnimation understands. Any other value applies no
     * animation.
     */
    companion object {
        var ANIM_NONE: Int = 0
        var ANIM_HORIZONTAL: Int = 1
        var ANIM_VERTICAL: Int = 2
        var ANIM_FADE: Int = 3
    }

    init {
        this.activity = activity
    }

    /**
     * Brings the fragment to the top. Example: with the stack A,B,C from bottom to top,
     * startFragment(A) finds A at 3. The loop then pops and removes C with animation at i=1 and B
     * without animation at i=2, and shows A at i=3. A fragment that is already on top, at index 1,
     * is left as it is.
     */
    fun startFragment(fragment: Fragment?, inAnim: Int, outAnim: Int) {
        if (fragment == null) {
            return
        }
        val indexFragment = searchStack(fragment)
        if (indexFragment == -1) {
            val fragmentRecord = FragmentRecord(fragment, inAnim, outAnim)
            addFragment(fragmentRecord)
            pushStack(fragmentRecord)
            return
        }
        if (indexFragment != 1) {
            if (indexFragment > 1) {
                for (i in 1..indexFragment) {
                    if (i < indexFragment) {
                        val fragmentRecord = popStack()
                        // Only the record that was on top, which is the visible one, plays its
                        // exit animation. The records beneath it are removed silently.
                        if (i == 1) {
                            removeFragment(fragmentRecord, true)
                        } else {
                            removeFragment(fragmentRecord, false)
                        }
                    }
                    if (i == indexFragment) {
                        showFragment(peekStack())
                    }
                }
            }
        }
    }

    /**
     * Works like startFragment, except that every popped record is removed without an exit
     * animation. The fragment that is shown again still gets its enter animation.
     */
    fun startFragmentWithoutRemoveAnim(fragment: Fragment?, inAnim: Int, outAnim: Int) {
        if (fragment == null) {
            return
        }
        val indexFragment = searchStack(fragment)
        if (indexFragment == -1) {
            val fragmentRecord = FragmentRecord(fragment, inAnim, outAnim)
            addFragment(fragmentRecord)
            pushStack(fragmentRecord)
            return
        }
        if (indexFragment != 1) {
            if (indexFragment > 1) {
                for (i in 1..indexFragment) {
                    if (i < indexFragment) {
                        val fragmentRecord = popStack()
                        removeFragment(fragmentRecord, false)
                    }
                    if (i == indexFragment) {
                        showFragment(peekStack())
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the fragment is on top. If it is, pops it with its exit animation and
     * shows the fragment now exposed, if there is one.
     */
    fun finishFragment(fragment: Fragment) {
        if (searchStack(fragment) == 1) {
            removeFragment(popStack(), true)
            val fragmentRecord = peekStack()
            if (fragmentRecord != null) {
                showFragment(fragmentRecord)
            }
        }
    }

    /**
     * Works like finishFragment, but the removal commits synchronously. The show that follows
     * still commits through the normal queued commit.
     */
    fun finishFragmentRightNow(fragment: Fragment, isDoAnim: Boolean) {
        if (searchStack(fragment) == 1) {
            removeFragmentRightNow(popStack(), isDoAnim)
            val fragmentRecord = peekStack()
            if (fragmentRecord != null) {
                showFragment(fragmentRecord)
            }
        }
    }

    /**
     * Empties the whole stack. Only the record that was on top may animate, and all the others are
     * removed without animation.
     */
    fun finishAllFragment(isDoAnim: Boolean) {
        val fragmentRecord = peekStack()
        if (fragmentRecord != null) {
            while (!stack.isEmpty()) {
                val popFragmentRecord = popStack()
                if (fragmentRecord === popFragmentRecord) {
                    removeFragment(popFragmentRecord, isDoAnim)
                } else {
                    removeFragment(popFragmentRecord, false)
                }
            }
        }
    }

    fun finishAllFragment(isDoAnim: Boolean, anim: Int) {
        val fragmentRecord = peekStack()
        if (fragmentRecord != null) {
            while (!stack.isEmpty()) {
                val popFragmentRecord = popStack()
                // The override takes effect only when the fragment's own BaseFragment outAnim is
                // -1, because that value wins in removeFragment.
                popFragmentRecord?.outAnim = anim
                if (fragmentRecord === popFragmentRecord) {
                    removeFragment(popFragmentRecord, isDoAnim)
                } else {
                    removeFragment(popFragmentRecord, false)
                }
            }
        }
    }

    /**
     * Pops even the last fragment, which leaves the stack empty with nothing shown.
     */
    fun onBackPressed() {
        if (stack.isEmpty()) {
            return
        }
        removeFragment(popStack(), true)
        val fragmentRecord = peekStack()
        if (fragmentRecord != null) {
            showFragment(fragmentRecord)
        }
    }

    /**
     * Hides without popping, so the record stays in the stack and searchStack still finds it.
     */
    private fun hideFragment(pFragmentRecord: FragmentRecord?, isDoAnim: Boolean) {
        if (pFragmentRecord == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity!!.supportFragmentManager.beginTransaction()
                if (isDoAnim && pFragmentRecord.fragment != null) {
                    // A fragment that is not a BaseFragment makes this cast throw. The catch below
                    // then prints the error, and the hide is never committed.
                    executeAnimation(if ((pFragmentRecord.fragment as BaseFragment).outAnim != -1) (pFragmentRecord.fragment as BaseFragment).outAnim else pFragmentRecord.outAnim, transaction)
                }
                transaction?.hide(pFragmentRecord.fragment)
                transaction?.commitAllowingStateLoss()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides any fragment directly, with no animation, whether or not it is in the stack.
     */
    fun hideFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity!!.supportFragmentManager.beginTransaction()
                transaction?.hide(fragment)
                transaction?.commitAllowingStateLoss()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Acts only on the top fragment. peekStack() returns the same record that searchStack just
     * matched.
     */
    fun hideFragment(fragment: Fragment?, isDoAnim: Boolean) {
        if (fragment == null) {
            return
        }
        if (searchStack(fragment) == 1) {
            hideFragment(peekStack(), isDoAnim)
        }
    }

    fun showFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        if (searchStack(fragment) == 1) {
            showFragment(peekStack())
        }
    }

    /**
     * Always tries the enter animation when the fragment is present, unlike hide and remove, which
     * take an isDoAnim flag.
     */
    private fun showFragment(pFragmentRecord: FragmentRecord?) {
        if (pFragmentRecord == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity!!.supportFragmentManager.beginTransaction()
                if (pFragmentRecord.fragment != null) {
                    executeAnimation(if ((pFragmentRecord.fragment as BaseFragment).inAnim != -1) (pFragmentRecord.fragment as BaseFragment).inAnim else pFragmentRecord.inAnim, transaction)
                }
                transaction?.show(pFragmentRecord.fragment)
                transaction?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun addFragment(pFragmentRecord: FragmentRecord?) {
        if (pFragmentRecord == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity!!.supportFragmentManager.beginTransaction()
                if (pFragmentRecord.fragment != null) {
                    executeAnimation(if ((pFragmentRecord.fragment as BaseFragment).inAnim != -1) (pFragmentRecord.fragment as BaseFragment).inAnim else pFragmentRecord.inAnim, transaction)
                }
                // Adds into the contentResId container. Fragments added earlier are not hidden
                // here, so they stay in the container beneath the new one.
                transaction?.add(contentResId, pFragmentRecord.fragment)
                transaction?.commitAllowingStateLoss()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun removeFragment(pFragmentRecord: FragmentRecord?, isDoAnim: Boolean) {
        if (pFragmentRecord == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity!!.supportFragmentManager.beginTransaction()
                if (isDoAnim && pFragmentRecord.fragment != null) {
                    executeAnimation(if ((pFragmentRecord.fragment as BaseFragment).outAnim != -1) (pFragmentRecord.fragment as BaseFragment).outAnim else pFragmentRecord.outAnim, transaction)
                }
                transaction?.remove(pFragmentRecord.fragment)
                transaction?.commitAllowingStateLoss()
                // Clearing the reference after the commit means a removed record can no longer
                // match in searchStack.
                pFragmentRecord.fragment = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same as removeFragment, but commits the transaction synchronously.
     */
    private fun removeFragmentRightNow(pFragmentRecord: FragmentRecord?, isDoAnim: Boolean) {
        if (pFragmentRecord == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity!!.supportFragmentManager.beginTransaction()
                if (isDoAnim && pFragmentRecord.fragment != null) {
                    executeAnimation(if ((pFragmentRecord.fragment as BaseFragment).outAnim != -1) (pFragmentRecord.fragment as BaseFragment).outAnim else pFragmentRecord.outAnim, transaction)
                }
                transaction?.remove(pFragmentRecord.fragment)
                transaction?.commitNowAllowingStateLoss()
                pFragmentRecord.fragment = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * ANIM_NONE returns early. Codes 1 to 3 each choose one CJPayActivityUtils animation, which is
     * applied to the given transaction before the hide, show, add or remove is added to it.
     */
    private fun executeAnimation(anim:Int, transaction: FragmentTransaction?) {
        if(anim == ANIM_NONE){
            return
        }
        if(anim == ANIM_HORIZONTAL){
            CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(transaction)
        }else if(anim == ANIM_VERTICAL){
            CJPayActivityUtils.executeFragmentAddOrRemovePopupAnimation(transaction)
        }else if(anim == ANIM_FADE){
            CJPayActivityUtils.executeFragmentAddOrRemoveDialogAnimation(transaction)
        }
    }

    private fun peekStack(): FragmentRecord? {
        return if (stack.empty()) {
            null
        } else {
            stack.peek()
        }
    }

    /**
     * Returns null on an empty stack instead of throwing EmptyStackException. Callers pass the
     * null on to the helpers, which ignore it.
     */
    private fun popStack(): FragmentRecord? {
        return if (stack.empty()) {
            null
        } else {
            stack.pop()
        }
    }

    private fun pushStack(pFragmentRecord: FragmentRecord) {
        stack.push(pFragmentRecord)
    }

    /**
     * Returns the 1-based position of the fragment counted from the top of the stack, or -1 if absent.
     */
    private fun searchStack(pFragment: Fragment?): Int {
        var returnValue = -1
        val size = stack.size
        var i = 0
        // Iterates from bottom to top, so the i-th record from the bottom sits at size - i + 1
        // counted from the top. With three records, the bottom one gives 3 and the top one gives
        // 1. Matching uses == (equals), and the first match wins.
        for (fr in stack) {
            ++i
            if (pFragment == fr.fragment) {
                returnValue = size - i + 1
                break
            }
        }
        return returnValue
    }

    /**
     * Counts every record still stacked, including hidden ones.
     */
    fun size(): Int {
        return stack.size
    }

}
