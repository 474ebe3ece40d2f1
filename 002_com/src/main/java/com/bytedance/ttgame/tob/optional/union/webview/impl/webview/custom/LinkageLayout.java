/*
 * Shifts a content view and a bottom view vertically with the user's drag before the children get
 * the move events. It also sizes the content so it covers the layout while the top view is pushed
 * off. The three views are found by tag anywhere in the subtree. dispatchTouchEvent changes their
 * translationY, onLayout and onConfigurationChanged resize the content through applyContentHeight,
 * and resetTranslation returns both views to zero. BottomListener hears when the bottom view
 * reaches either end of its travel.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LinkageLayout extends FrameLayout {
    /**
     * Passed to PatchProxy.proxy at the start of each method that checks it; a non-null result
     * makes that method return at once without running its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static String bottomTag = "LinkageLayoutBottomTag";
    private static String contentTag = "LinkageLayoutContentTag";
    private static String topTag = "LinkageLayoutTopTag";
    /**
     * Filled on the first move event that finds a match and kept after that. applyContentHeight
     * and resetTranslation do not read these fields; they look the views up again into locals of
     * the same name.
     */
    private ViewGroup bottomView;
    private ViewGroup contentView;
    /**
     * Raw screen Y of the last down or move event. Raw values ignore view translation, so moving
     * the content under the finger does not skew the next offset.
     */
    private float lastTouchY = 0;
    /**
     * Last height given to the content: -1 (MATCH_PARENT) after a full reset, a pixel count after
     * a layout pass, and 0 before either. A write that would repeat this value is skipped.
     */
    private int appliedHeight = 0;
    private BottomListener bottomListener = null;
    private ViewGroup topView;

    public LinkageLayout(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public LinkageLayout(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
    }

    public LinkageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hot-patch hook: a non-null result replaces this method's own work
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, quickRedirect, false, "54481b5abe5c8dbc50207acb97f6946e");
        if (proxy != null) {
            return (Boolean) proxy.result;
        }
        // A new gesture resets the reference point, so the first move is not measured from where
        // the previous gesture ended.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getRawY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            boolean processed = false;
            if (contentView == null) {
                contentView = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(contentTag), ViewGroup.class, "jaldalix.plugin.union");
            }
            if (bottomView == null) {
                bottomView = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(bottomTag), ViewGroup.class, "jaldalix.plugin.union");
            }
            if (contentView == null || bottomView == null) {
                return super.dispatchTouchEvent(ev);
            }
            // A positive offset means the finger moved down. The reference is updated before
            // branching, so each move measures only its own step.
            float offset = ev.getRawY() - lastTouchY;
            lastTouchY = ev.getRawY();
            // Finger down: the content drops back toward 0 and the bottom view rises back toward
            // 0. Content at -120 with offset 50 goes to -70; content at -30 would reach 20 and is
            // clamped to 0. Only content movement consumes the event; moving the bottom view alone
            // still lets the children see it.
            if (offset > 0) {
                if (contentView.getTranslationY() < 0) {
                    processed = true;
                    float contentDelta = contentView.getTranslationY() + offset;
                    if (contentDelta > 0) {
                        contentDelta = 0;
                    }
                    contentView.setTranslationY(contentDelta);
                }
                if (bottomView.getTranslationY() > 0) {
                    float bottomDelta = bottomView.getTranslationY() - offset;
                    // Fires true only on the step that would overshoot below 0; landing exactly on
                    // 0 does not call it.
                    if (bottomDelta < 0) {
                        bottomDelta = 0;
                        if (bottomListener != null) {
                            bottomListener.onBottomStateChanged(true);
                        }
                    }
                    bottomView.setTranslationY(bottomDelta);
                }

                if (processed) {
                    return true;
                }
            } else {
                if (topView == null) {
                    topView = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(topTag), ViewGroup.class, "jaldalix.plugin.union");
                }

                if (topView == null) {
                    return super.dispatchTouchEvent(ev);
                }

                processed = false;

                // The content rises until its translation equals minus the top view's height;
                // after that this test fails and the event goes to the children. With top height
                // 200, translation -190 and offset -30, the sum -220 is clamped to -200.
                if (contentView.getTranslationY() <= 0 && contentView.getTranslationY() != -topView.getHeight()) {
                    processed = true;
                    float delta = contentView.getTranslationY() + offset;
                    if (delta < -topView.getHeight()) {
                        delta = -topView.getHeight();
                    }
                    contentView.setTranslationY(delta);
                }

                // The bottom view slides down by the finger's distance until its translation
                // equals its own height. With height 150, translation 140 and offset -30, the
                // result 170 is clamped to 150 and the listener hears false.
                if (bottomView.getTranslationY() >= 0 && bottomView.getTranslationY() != bottomView.getHeight()) {
                    float bottomDelta = bottomView.getTranslationY() - offset;
                    if (bottomDelta > bottomView.getHeight()) {
                        bottomDelta = bottomView.getHeight();
                        if (bottomListener != null) {
                            bottomListener.onBottomStateChanged(false);
                        }
                    }
                    bottomView.setTranslationY(bottomDelta);
                }

                if (processed) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{newConfig}, this, quickRedirect, false, "ed381a8761cacc6abba127988437284a");
        if (proxy != null) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // This sets appliedHeight to -1, so the pixel height written by the next onLayout no
        // longer matches it and is applied.
        applyContentHeight(true);
    }

    /** Lets the content fill the layout again; the next layout pass sizes it to the new screen. */
    public void applyContentHeight() {
        applyContentHeight(true);
    }

    /**
     * Does nothing unless both the top and content views are found. With full false, the content
     * gets this layout's measured height plus the top height. For example, 1000 + 200 = 1200, so
     * the content still fills the layout at translation -200.
     */
    private void applyContentHeight(boolean full) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{full ? (byte) 1 : 0}, this, quickRedirect, false, "8f6cd111ed0bb7b44749d1435ec7941b");
        if (proxy != null) {
            return;
        }
        ViewGroup topView = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(topTag), ViewGroup.class, "jaldalix.plugin.union");
        ViewGroup contentView = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(contentTag), ViewGroup.class, "jaldalix.plugin.union");
        if (topView != null && contentView != null) {
            int topHeight = topView.getHeight();
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (full) {
                if (appliedHeight == -1) {
                    return;
                }
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                appliedHeight = params.height;
            } else {
                // Content is tall enough to fill the layout while the top view is scrolled away
                if( appliedHeight == getMeasuredHeight() + topHeight){
                    return;
                }
                params.height = getMeasuredHeight() + topHeight;
                appliedHeight = params.height;
            }
            // setLayoutParams requests a new layout, which reaches this method again through
            // onLayout; the equality checks above stop that cycle on the second pass.
            contentView.setLayoutParams(params);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{changed ? (byte) 1 : 0, new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, quickRedirect, false, "645368e01c01b5d1558d75ac1a92c2b5");
        if (proxy != null) {
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout, so topView.getHeight() reflects the placement just done.
        applyContentHeight(false);
    }

    public void setBottomListener(BottomListener bottomListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bottomListener}, this, quickRedirect, false, "1807e0860b475890b36e11740261d35e");
        if (proxy != null) {
            return;
        }
        this.bottomListener = (BottomListener) ZeusTransformUtils.wrapperContextForParams(bottomListener, BottomListener.class, "jaldalix.plugin.union");
    }

    /**
     * Zeroes both translations without calling the listener or changing lastTouchY. The views are
     * looked up again by tag, and a missing one is skipped.
     */
    public void resetTranslation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "e55035f12cb69b50d6ae522d7975171d");
        if (proxy != null) {
            return;
        }
        ViewGroup contentView = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(contentTag), ViewGroup.class, "jaldalix.plugin.union");
        if (contentView != null) {
            contentView.setTranslationY(0);
        }

        ViewGroup bottomView = (ViewGroup) ZeusTransformUtils.preCheckCast(findViewWithTag(bottomTag), ViewGroup.class, "jaldalix.plugin.union");
        if (bottomView != null) {
            bottomView.setTranslationY(0);
        }
    }

    /**
     * show is true when a downward drag brings the bottom view to translation 0, and false when an
     * upward drag pushes it to its own height. It is called once per arrival, on the move that
     * gets clamped.
     */
    public interface BottomListener {
        void onBottomStateChanged(boolean show);
    }
}
