package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a full-screen page so a swipe from the left edge to the right (model 1) or a swipe down
 * (model 2) closes it: the page follows the finger and the listener is told once it went past a
 * third of the screen; it is also told when a swipe starts.
 */
public class CJPaySwipeBackLayout extends FrameLayout {
    public static final int MODEL_HORIZONTAL = 1;
    public static final int MODEL_VERTICAL = 2;

    private int mModel = MODEL_HORIZONTAL;
    private OnSwipeFinishListener mOnSwipeFinishListener;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;

    public interface OnSwipeFinishListener {
        void swipeFinish();

        void swipeStart();
    }

    public CJPaySwipeBackLayout(Context context) {
        super(context);
    }

    public void setModel(int model) {
        mModel = model;
    }

    public void setOnSwipeFinishListener(OnSwipeFinishListener listener) {
        mOnSwipeFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTracking = mModel == MODEL_VERTICAL || mDownX < getWidth() / 10f;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTracking) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            boolean swiping = mModel == MODEL_VERTICAL ? dy > Math.abs(dx) && dy > 24 : dx > Math.abs(dy) && dx > 24;
            if (swiping && mOnSwipeFinishListener != null) {
                mOnSwipeFinishListener.swipeStart();
            }
            return swiping;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTracking || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        float offset = mModel == MODEL_VERTICAL ? event.getY() - mDownY : event.getX() - mDownX;
        offset = Math.max(offset, 0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mModel == MODEL_VERTICAL) {
                    getChildAt(0).setTranslationY(offset);
                } else {
                    getChildAt(0).setTranslationX(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float size = mModel == MODEL_VERTICAL ? getHeight() : getWidth();
                getChildAt(0).setTranslationX(0);
                getChildAt(0).setTranslationY(0);
                mTracking = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset > size / 3 && mOnSwipeFinishListener != null) {
                    mOnSwipeFinishListener.swipeFinish();
                }
                return true;
            default:
                return true;
        }
    }
}
