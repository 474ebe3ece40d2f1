/*
 * Tracks whether scrolling is driven by a finger, by a fling, or has stopped, and reports state
 * changes and every offset change to a single listener. Touch events set a touched flag, and
 * onScrollChanged uses that flag to choose touch-scroll or fling. A main-looper handler then polls
 * scrollY every 80 ms and reports idle once two polls see the same position with no finger down.
 * With scrolling disabled, the view neither intercepts nor consumes touches.
 */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayObservableStateScrollView extends ScrollView {
    private static final boolean DEBUG                       = false;
    /**
     * Gap between position polls, so idle is reported at least this long after the last movement.
     */
    private static final int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;
    private static final int MSG_SCROLL                      = 1;

    public static final int SCROLL_STATE_IDLE         = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING        = 2;

    private OnScrollListener mOnScrollListener;
    //是否允许滚动
    private boolean          enableScrolling          = true;

    private boolean mIsTouched   = false;
    private int     mScrollState = SCROLL_STATE_IDLE;

    public CJPayObservableStateScrollView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public CJPayObservableStateScrollView(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
    }

    public CJPayObservableStateScrollView(Context context, AttributeSet attrs, int defStyle) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyle);
    }

    // Reports the idle state once the scroll position stops changing between two checks
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // The MIN_VALUE sentinel makes the first poll after a reset count as movement: at scrollY
        // 300, poll one stores 300, and poll two sees 300 again and reports idle.
        private int mLastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_SCROLL) {
                final int y = getScrollY();

                // A held finger keeps the polling going even while still, because a paused drag is
                // not a stop.
                if (mIsTouched || mLastY != y) {
                    mLastY = y;
                    restartCheckStopTiming();
                } else {
                    // Reset so the next scroll session starts with a fresh first poll.
                    mLastY = Integer.MIN_VALUE;
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            }
            return false;
        }
    });

    public void setOnScrollListener(OnScrollListener listener) {
        // Only one listener is kept, and each call replaces the previous one.
        mOnScrollListener = (OnScrollListener) ZeusTransformUtils.wrapperContextForParams(listener, OnScrollListener.class, "jaldalix.plugin.union");
    }

    private void restartCheckStopTiming() {
        // Dropping any pending check first keeps only one in the queue, so each new movement
        // pushes the idle check back instead of stacking checks.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isEnableScrolling()) {
            // Down is recorded here, and up or cancel both here and in onTouchEvent, so the lift
            // is seen whether a child or this view handles the gesture.
            handleDownEvent(ev);
            handleUpEvent(ev);
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false lets touches pass to children without this view scrolling.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isEnableScrolling()) {
            handleUpEvent(ev);
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Movement with no finger down counts as a fling, including scrolls made in code, and each
        // step delays the idle check.
        if (mIsTouched) {
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(SCROLL_STATE_FLING);
            restartCheckStopTiming();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
        }
    }

    private void handleDownEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouched = true;
        }
    }

    private void handleUpEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsTouched = false;
            // Scheduling a check on lift makes sure idle is still reported when no fling follows.
            restartCheckStopTiming();
        }
    }

    private void setScrollState(int scrollState) {
        // Only real transitions are reported, so a run of touch-scroll callbacks notifies the
        // listener once.
        if (mScrollState != scrollState) {
            mScrollState = scrollState;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, mScrollState);
            }
        }
    }

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    /**
     * newState is one of the SCROLL_STATE constants, and onScroll gets the current and previous
     * offsets plus whether a finger was down.
     */
    public interface OnScrollListener {

        void onScrollStateChanged(CJPayObservableStateScrollView scrollView, int newState);

        void onScroll(CJPayObservableStateScrollView scrollView, boolean isTouched, int l, int t, int oldl, int oldt);
    }
}
