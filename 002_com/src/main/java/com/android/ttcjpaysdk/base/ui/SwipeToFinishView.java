/*
 * Lets the user drag an activity's whole content to the right and, once a distance or speed
 * threshold is passed, slides it off screen and calls the activity's onBackPressed. Constructing
 * SwipeToFinishView builds the inner MySwipeView and at once calls setActivity, which takes the
 * window's android.R.id.content frame out of its parent, wraps it in the swipe view and puts the
 * swipe view back in its place. onInterceptTouchEvent records the down point and claims rightward
 * horizontal drags. onTouchEvent then feeds processTouchEvent, which moves the content, darkens
 * the swipe view's own background as a shadow, and on release picks collapse or open. The outer
 * setters write into the inner view's fields, and the inner animator's end listener writes the
 * outer isSwipeToFinish flag.
 */
package com.android.ttcjpaysdk.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class SwipeToFinishView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor, so every outer method can use it without a null check.
     */
    private MySwipeView mySwipeView;
    private boolean isSwipeToFinish;
    private boolean isSwipeToStart;

    public SwipeToFinishView(Activity activity) {
        // The wrapped activity is both the view's context and the owner whose content is moved, so
        // the view hierarchy has already been rearranged when the constructor returns.
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        mySwipeView = new MySwipeView(wrappedActivity);
        mySwipeView.setActivity(wrappedActivity);
    }


    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read. The parsed
     * color goes on the moved content frame and replaces the white set in initCoverView.
     */
    public void setBackgroundColor(String color) {
        // In each method that starts this way, a non-null result from PatchProxy.proxy skips the
        // body, or is returned in its place.
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, "7932b7750c15043c4eb6922a6acc1177") != null) {
            return;
        }
        if (mySwipeView.contentView != null) {
            mySwipeView.contentView.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Turning swipe off stops both interception and onTouchEvent handling. The flag is written
     * only when the content frame was found during construction.
     */
    public void setEnableSwipe(boolean enable) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "83251884b542a8281552978aecdb7a05") != null) {
            return;
        }
        if (mySwipeView.contentView != null) {
            mySwipeView.swipeEnabled = enable;
        }
    }

    /**
     * Becomes true just before onBackPressed runs at the end of the slide-off animation, and
     * it is reset only if back handling throws.
     */
    public boolean isSwipeToFinish() {
        return isSwipeToFinish;
    }


    /**
     * A full-size FrameLayout that holds the activity content as its one child and moves that
     * child horizontally. Its own background acts as the shadow behind the moved content.
     */
    public class MySwipeView extends FrameLayout {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Obtained on the first handled touch event and released only after a finishing swipe.
         */
        private VelocityTracker mVelocityTracker;
        private View contentView;
        private ViewGroup decorView;
        private Activity activity;
        private int horizontalDragRange;//滑动距离
        private boolean swipeEnabled = true; //是否启用侧滑功能
        /**
         * Down position taken in onInterceptTouchEvent. The slop test and the drag offset in
         * processTouchEvent both measure from here, so each move is measured from where the finger
         * went down, not from the previous move.
         */
        private float intercept_X = 0;
        private float intercept_Y = 0;
        /**
         * System touch slop in pixels, read in the three-argument constructor. The intercept
         * thresholds use three times this value.
         */
        private int touchSlop = 0;
        /**
         * When true, the shadow behind the content fades as the drag distance grows. When false,
         * the background is cleared instead.
         */
        private boolean mDrawShadow = true;

        public MySwipeView(Context context, AttributeSet attrs){
            this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                    (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), 0);
        }

        public MySwipeView(Context context) {
            this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), null);
        }

        /**
         * Both shorter constructors end here. MATCH_PARENT params make the view fill the parent
         * that initCoverView puts it in.
         */
        public MySwipeView(Context context, AttributeSet attrs, int defStyle) {
            super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                    (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyle);
            touchSlop = ViewConfiguration.get((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getScaledTouchSlop();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setLayoutParams(layoutParams);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}, this, changeQuickRedirect, false, "dc3f198fbff556267a6103a87fbf0d0c") != null) {
                return;
            }
            super.onSizeChanged(w, h, oldw, oldh);
            // The shadow alpha in processTouchEvent divides the drag distance by this full width.
            horizontalDragRange = w;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, "4994d7ba812ddd9f53d8087075a7bca7");
            if (result != null) {
                return (Boolean) result.result;
            }
            // Returning true makes the rest of the gesture go to onTouchEvent and sends the child
            // a cancel event.
            return shouldInterceptEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "0261e7d08f30b123ba7d4cde2f9b14f6");
            if (result != null) {
                return (Boolean) result.result;
            }
            // Returning true keeps this view as the target for the rest of the gesture. When
            // disabled, the events pass back up to the parent.
            if (swipeEnabled) {
                processTouchEvent(event);
                return true;
            } else {
                return false;
            }
        }

        public void setActivity(Activity mActivity) {
            if (PatchProxy.proxy(new Object[]{mActivity}, this, changeQuickRedirect, false, "86e188b0ad57ed8ed6c0e649ba9394c9") != null) {
                return;
            }
            // initCoverView reads the activity field, so it must be assigned first.
            activity = (Activity) ZeusTransformUtils.wrapperContextForParams(mActivity, Activity.class, "jaldalix.plugin.union");
            initCoverView();
        }

        // Moves the activity content into this view so it can be dragged
        private void initCoverView() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d78459c12677ac2f160880d38a31bc93") != null) {
                return;
            }
            decorView = (ViewGroup) ZeusTransformUtils.preCheckCast(activity.getWindow().getDecorView(), ViewGroup.class, "jaldalix.plugin.union");
            contentView = (ViewGroup) ZeusTransformUtils.preCheckCast(decorView.findViewById(android.R.id.content), ViewGroup.class, "jaldalix.plugin.union");
            ViewGroup parentContent = (ViewGroup) ZeusTransformUtils.preCheckCast(contentView.getParent(), ViewGroup.class, "jaldalix.plugin.union");
            // The content frame has to be detached before it can be added here, because a view can
            // have only one parent.
            parentContent.removeView(contentView);
            addView(contentView);
            // With a white background, the shadow drawn on this view shows only in the strip the
            // content has moved away from.
            contentView.setBackgroundColor(Color.WHITE);
            // This view goes in at the end of the former parent's children, in place of the
            // content frame.
            parentContent.addView(this);
        }

        private boolean shouldInterceptEvent(MotionEvent ev) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, "4f9b5a6bd7c80cd8dbb175717a0b0cc1");
            if (result != null) {
                return (Boolean) result.result;
            }
            if (!swipeEnabled) {
                return false;
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // With a touch slop of 8 px the threshold is 24 px. A move of dx 30, dy 5 is
                    // intercepted. A dy of 24 or more, a dy larger than the dx, or any leftward
                    // move leaves the gesture to the children.
                    if (Math.abs(ev.getY() - intercept_Y) >= touchSlop * 3
                            || Math.abs(ev.getY() - intercept_Y) > Math.abs(ev.getX() - intercept_X)) {
                        return false;
                    } else if (ev.getX() - intercept_X >= touchSlop * 3) {
                        return true;
                    }
                    break;
                // The down point is recorded but never intercepted, so children still get the
                // start of every gesture.
                case MotionEvent.ACTION_DOWN:
                    intercept_X = ev.getX();
                    intercept_Y = ev.getY();
                    break;
                default:
                    break;
            }
            return false;
        }

        private void processTouchEvent(MotionEvent event) {
            if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "9815a75802fd92fe8c29030d08d0f381") != null) {
                return;
            }
            if (mVelocityTracker == null)
                mVelocityTracker = VelocityTracker.obtain();
            mVelocityTracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Velocity is recomputed only on moves, so the value read on ACTION_UP comes
                    // from the last move. The 1000 ms unit gives it in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float dx = event.getX() - intercept_X;
                    // Only offsets to the right of the down point move the content. Dragging back
                    // to the left of it leaves the last translation in place.
                    if (dx > 0) {
                        if(mDrawShadow){
                            // Example: a range of 1080 and a dx of 540 give alpha 0.5, which
                            // getAlphaBlack turns into black with alpha 38.
                            float alpha = 1- ((float)dx / (float)horizontalDragRange);
                            setBackgroundColor(getAlphaBlack(alpha));
                        }else{
                            setBackgroundColor(0 );
                        }
                        contentView.setTranslationX(dx);

                        // The soft keyboard is hidden on every rightward move, so it does not stay
                        // open over content that is leaving.
                        hideSystemKeyboard((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The swipe finishes when the content has moved at least a third of its width
                    // or the last computed velocity is above 4000 px/s to the right. The third
                    // uses integer division, so it is 360 px for a width of 1080. Otherwise the
                    // content springs back.
                    if (contentView.getTranslationX() >= contentView.getMeasuredWidth() / 3
                            || mVelocityTracker.getXVelocity() > 4000
                    ) {
                        collapse();
                        releaseVelocityTracker();
                    } else {
                        open();
                    }
                    break;
                // A cancel, for example when a parent takes over the gesture, always springs back.
                case MotionEvent.ACTION_CANCEL:
                    open();
                    break;
            }
        }

        /**
         * Works only when this view's context is an Activity. It hides the soft keyboard for the
         * view that holds focus, and does nothing if no view does.
         */
        private void hideSystemKeyboard(Context ctx) {
            if (PatchProxy.proxy(new Object[]{ctx}, this, changeQuickRedirect, false, "b3bd2311c4187eb2b6a1a3a5eb9edfcb") != null) {
                return;
            }
            Context context = (Context) ZeusTransformUtils.wrapperContextForParams(ctx, Context.class, "jaldalix.plugin.union");
            if (!ZeusTransformUtils.instanceOf(context, Activity.class))
                return;
            Activity oActivity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.union");
            InputMethodManager imm = (InputMethodManager) ZeusTransformUtils.preCheckCast(context.getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.union");
            if (imm != null) {
                View view = oActivity.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

        private int getAlphaBlack(float alpha) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Float.valueOf(alpha)}, this, changeQuickRedirect, false, "5ebca4ef67315db803b9463cd89f456e");
            if (result != null) {
                return (Integer) result.result;
            }
            // The 0.3 factor caps the shadow at 30% opacity: alpha 1 gives 76.5, which the int
            // cast truncates to 76.
            double shadowAlpha = alpha * 255 * 0.3;
            return Color.argb((int) shadowAlpha, 0, 0, 0);
        }


        /**
         * Animates the content back to zero translation with the default animator duration. The
         * shadow color is left as the last move set it.
         */
        private void open() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bfafc40ec689cf21fa3268735fd54fff") != null) {
                return;
            }
            contentView.clearAnimation();
            ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0).start();

        }

        private void collapse() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bb7a83691b86575c55199c52707653d0") != null) {
                return;
            }
            contentView.clearAnimation();
            // The target is the measured width, so the content is fully off the right edge before
            // the activity is asked to go back.
            ObjectAnimator moveToRight = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, contentView.getMeasuredWidth());
            moveToRight.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, "aa03599ec45afded82a53db62d72e151") != null) {
                        return;
                    }
                    // Clears the shadow so nothing dark is left behind the content once it is off
                    // screen.
                    setBackgroundColor(0);
                    isSwipeToFinish = true;
                    // Any exception from onBackPressed is swallowed, and the content slides back
                    // on screen.
                    try {
                        ((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).onBackPressed();
                    } catch (Exception e) {
                        isSwipeToFinish = false;
                        open();
                    }
                }
            });
            moveToRight.start();
        }

        /**
         * clear and recycle return the tracker to the system pool, and nulling it lets
         * processTouchEvent obtain a fresh one for the next gesture.
         */
        private void releaseVelocityTracker() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a979b4b2254af9169947b808e7c6d398") != null) {
                return;
            }
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }
    }
}
