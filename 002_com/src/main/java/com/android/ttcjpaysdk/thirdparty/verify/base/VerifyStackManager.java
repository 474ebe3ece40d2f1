/*
 * Keeps a stack of verify fragments that mirrors what is added to one container of a
 * FragmentActivity, committing a separate fragment transaction for each add, show or remove.
 * startFragment either adds and pushes a new fragment or, when it is already in the stack, pops
 * and removes everything above it and shows it again. doPop and finish take the top off and show
 * the one below. An optional VerifyMaskFragment can be pushed beneath a new fragment and is
 * dropped once it reaches the top again, and the top fragment decides whether screen capture is
 * allowed on the activity.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.content.Context;

import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyMaskFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v4.app.FragmentTransaction;

import java.util.Stack;

public class VerifyStackManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The top of the stack is the visible fragment; a mask, when used, sits directly below the
     * fragment started with it.
     */
    private Stack<VerifyBaseFragment> mStack;
    private FragmentActivity mActivity;
    private int mContentResId;
    /**
     * Overwritten by every helper that begins a transaction; each helper commits its own before
     * returning, so no transaction spans two calls.
     */
    private FragmentTransaction mTransaction;

    /**
     * The wrapped context is cast to FragmentActivity, so it must be one; contentResId is the
     * container view id every fragment, mask included, is added to.
     */
    public VerifyStackManager(Context context, int contentResId) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        mStack = new Stack<>();
        this.mActivity = (FragmentActivity) ZeusTransformUtils.preCheckCast(wrappedContext, FragmentActivity.class, "jaldalix.plugin.union");
        mContentResId = contentResId;
    }

    public VerifyBaseFragment peek() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cea8f21f041b34dbad3b2b8eb79d1c9c");
        // Returns null on an empty stack instead of letting Stack.peek throw EmptyStackException.
        return proxy != null ? (VerifyBaseFragment) proxy.result : mStack.empty() ? null : (VerifyBaseFragment) ZeusTransformUtils.preCheckCast(mStack.peek(), VerifyBaseFragment.class, "jaldalix.plugin.union");
    }

    private VerifyBaseFragment pop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c245f182feb516c1911aefb3353c32c4");
        // Same empty-stack guard as peek; this only changes the stack, and removing the fragment
        // from the activity is up to the caller.
        return proxy != null ? (VerifyBaseFragment) proxy.result : mStack.empty() ? null : (VerifyBaseFragment) ZeusTransformUtils.preCheckCast(mStack.pop(), VerifyBaseFragment.class, "jaldalix.plugin.union");
    }

    private void push(VerifyBaseFragment view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "9349e230e64f0994f2f93c5137ad820a") != null) {
            return;
        }
        mStack.push(view);
    }

    private int search(VerifyBaseFragment view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "b3694d0a0ca475a11f2ab1d8ceb272da");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        // Stack.search counts from the top starting at 1 and matches with equals, so 1 means on
        // top and -1 means absent; for A, B, C pushed in that order, search(A) is 3.
        return mStack.search(view);
    }

    public int size() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9d78e02ed26ca374880970a6ea93d4ed");
        return proxy != null ? ((Integer) proxy.result).intValue() : mStack.size();
    }

    public VerifyBaseFragment doPop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8fb9eaec1049b9cf718f8e19367ae002");
        if (proxy != null) {
            return (VerifyBaseFragment) proxy.result;
        }
        // Removes the top fragment with animation, then drops a mask this uncovers before peeking,
        // so the fragment shown next is the real one below the mask; returns the removed fragment.
        if (mStack.isEmpty()) {
            return null;
        }
        VerifyBaseFragment fragment = pop();
        removeFragment(fragment, true);
        shouldRemoveMaskFragment();
        VerifyBaseFragment currentFragment = peek();
        if (currentFragment != null) {
            showFragment(currentFragment, true);
        }
        return fragment;
    }

    public void startFragment(VerifyBaseFragment fragment, boolean needAnim, int inAnim, int outAnim, boolean shouldAddMaskFragment) {
        if (PatchProxy.proxy(new Object[]{fragment, Byte.valueOf(needAnim ? (byte) 1 : 0), Integer.valueOf(inAnim), Integer.valueOf(outAnim), Byte.valueOf(shouldAddMaskFragment ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "fe01162f0f65ee1c67454d1309b098b5") != null) {
            return;
        }
        // The animations are stored on the fragment so addFragment now and removeFragment later
        // can read them.
        fragment.setInAnim(inAnim);
        fragment.setOutAnim(outAnim);
        // The mask is added and pushed before the search, so positions count it: with A on top and
        // a mask requested, A is found at 2, and the loop pops and removes the new mask and shows
        // A.
        shouldAddMaskFragment(shouldAddMaskFragment);
        int pos = search(fragment);
        // A fragment not yet in the stack is added to the container and then pushed; one already
        // on top, position 1, is left as it is.
        if (pos == -1) {
            addFragment(fragment, needAnim);
            push(fragment);
        } else if (pos != 1 && pos > 1) {
            // Pop everything above the fragment, then show it again
            for (int i = 1; i <= pos; i++) {
                // Traced for stack A, B, C with A at position 3: i=1 pops C and removes it with
                // the requested animation, i=2 pops B and removes it without animation, and i=3
                // shows A, now on top. The i<1 test never holds since i starts at 1.
                if (i < 1 || i >= pos) {
                    if (i == pos) {
                        showFragment(peek(), needAnim);
                    }
                } else {
                    VerifyBaseFragment oldFragment = pop();
                    if (i == 1) {
                        removeFragment(oldFragment, needAnim);
                    } else {
                        removeFragment(oldFragment, false);
                    }
                }
            }
        }
        // Runs on every path, including the unchanged one, so capture follows whatever is now on
        // top.
        checkIsAllowCapture();
    }

    public void finish(VerifyBaseFragment fragment, boolean needAnim) {
        if (PatchProxy.proxy(new Object[]{fragment, Byte.valueOf(needAnim ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "4a0b2e6e53800a6d741cf9355aafc16b") != null) {
            return;
        }
        // Only a fragment on top is finished; at any other position, or when absent, the stack
        // changes only through the mask check below.
        int pos = search(fragment);
        if (pos == 1) {
            removeFragment(pop(), needAnim);
            VerifyBaseFragment currentFragment = peek();
            if (currentFragment != null) {
                // This runs before the mask check, so when a mask lies right under the finished
                // fragment, the mask is the one shown and is then removed by
                // shouldRemoveMaskFragment.
                showFragment(currentFragment, needAnim);
            }
        }
        shouldRemoveMaskFragment();
    }

    public void finishFragmentAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c9da49e576238d6bc91178e315fb96e7") != null) {
            return;
        }
        // Empties the stack top down, removing each fragment without animation and showing none.
        // Each removal rechecks capture against what remains, and nothing is rechecked once the
        // stack is empty.
        while (!mStack.isEmpty()) {
            removeFragment((VerifyBaseFragment) ZeusTransformUtils.preCheckCast(mStack.pop(), VerifyBaseFragment.class, "jaldalix.plugin.union"), false);
        }
    }

    private void hideFragment(VerifyBaseFragment fragment, boolean needAnim) {
        if (PatchProxy.proxy(new Object[]{fragment, Byte.valueOf(needAnim ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "68e1bfe0d4e9d6b53fee01c9f32aeded") != null) {
            return;
        }
        // A null fragment or activity makes this a no-op. Exceptions from the fragment manager are
        // printed and swallowed, and the stack is not touched here.
        if (fragment != null) {
            try {
                if (mActivity != null) {
                    mTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                    if (needAnim) {
                        CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
                    }
                    mTransaction.hide(fragment);
                    mTransaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showFragment(Fragment fragment, boolean needAnim) {
        if (PatchProxy.proxy(new Object[]{fragment, Byte.valueOf(needAnim ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "6b2945aaaea1bc2ab44978c5560d80a2") != null) {
            return;
        }
        // Same guards as hideFragment; needAnim applies the shared show/hide transition, not the
        // fragment's own in or out setting.
        if (fragment != null) {
            try {
                if (mActivity != null) {
                    mTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                    if (needAnim) {
                        CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
                    }
                    mTransaction.show(fragment);
                    mTransaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addFragment(VerifyBaseFragment fragment, boolean needAnim) {
        if (PatchProxy.proxy(new Object[]{fragment, Byte.valueOf(needAnim ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "80b492ee0d70c2bd6d448194591868c6") != null) {
            return;
        }
        if (fragment != null) {
            try {
                if (mActivity != null) {
                    mTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                    // The in animation picks the transition: START_ANIM_RIGHT_LEFT uses the
                    // add/remove one and START_ANIM_DONN_UP the popup one, while START_ANIM_NONE
                    // or any other value adds with none.
                    if (needAnim && fragment.getInAnim() != VerifyBaseManager.START_ANIM_NONE) {
                        if (fragment.getInAnim() == VerifyBaseManager.START_ANIM_RIGHT_LEFT) {
                            CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
                        } else if (fragment.getInAnim() == VerifyBaseManager.START_ANIM_DONN_UP) {
                            CJPayActivityUtils.executeFragmentAddOrRemovePopupAnimation(mTransaction);
                        }
                    }
                    mTransaction.add(mContentResId, fragment);
                    mTransaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void removeFragment(VerifyBaseFragment fragment, boolean needAnim) {
        if (PatchProxy.proxy(new Object[]{fragment, Byte.valueOf(needAnim ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "55bfe909785da8dee32ab465aeff5201") != null) {
            return;
        }
        if (fragment != null) {
            try {
                if (mActivity != null) {
                    mTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                    // Mirrors addFragment but reads the out animation.
                    if (needAnim && fragment.getOutAnim() != VerifyBaseManager.START_ANIM_NONE) {
                        if (fragment.getOutAnim() == VerifyBaseManager.START_ANIM_RIGHT_LEFT) {
                            CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(mTransaction);
                        } else if (fragment.getOutAnim() == VerifyBaseManager.START_ANIM_DONN_UP) {
                            CJPayActivityUtils.executeFragmentAddOrRemovePopupAnimation(mTransaction);
                        }
                    }
                    mTransaction.remove(fragment);
                    mTransaction.commitAllowingStateLoss();
                    // Runs after the commit; callers such as doPop and startFragment have already
                    // popped, so capture is set from the fragment left on top.
                    checkIsAllowCapture();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void shouldAddMaskFragment(boolean shouldAddMaskFragment) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(shouldAddMaskFragment ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "fa9575b3d78b082e736e9bfad6f53aa2") != null) {
            return;
        }
        if (shouldAddMaskFragment) {
            VerifyMaskFragment maskFragment = new VerifyMaskFragment();
            try {
                if (mActivity != null) {
                    maskFragment.setInAnim(0);
                    maskFragment.setOutAnim(0);
                    mTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                    mTransaction.add(this.mContentResId, maskFragment);
                    mTransaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The push sits outside the try, so the mask enters the stack whatever happened to its
            // transaction.
            push(maskFragment);
        }
    }

    private void shouldRemoveMaskFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afdea51b46bbd63bf12ccc478152a7ce") != null) {
            return;
        }
        // Only a mask on top is removed, without animation, and at most one per call.
        if (ZeusTransformUtils.instanceOf(peek(), VerifyMaskFragment.class)) {
            VerifyBaseFragment fragment = pop();
            if (fragment != null) {
                try {
                    if (mActivity != null) {
                        mTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                        mTransaction.remove(fragment);
                        mTransaction.commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void checkIsAllowCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a4dbc7ffe416d0fd49ae0f918f832e99") != null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        VerifyBaseFragment verifyBaseFragment = peek();
        // With an empty stack nothing changes, so the last capture setting stays in force after
        // the final fragment goes.
        if (verifyBaseFragment == null) {
            return;
        }
        if (verifyBaseFragment.getIsAllowCaptureScreen()) {
            CJPayActivityManager.allowCaptureScreen(mActivity);
        } else {
            CJPayActivityManager.disallowCaptureScreen(mActivity);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "78ecac771eb8aff1980149c5b740fc7b") != null) {
            return;
        }
        // Only forgets the stack; no transaction is committed, so fragments already added stay in
        // the activity's fragment manager.
        mStack.clear();
    }
}
