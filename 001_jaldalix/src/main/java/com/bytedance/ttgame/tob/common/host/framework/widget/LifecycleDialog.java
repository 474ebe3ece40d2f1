package com.bytedance.ttgame.tob.common.host.framework.widget;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleStubCallbacks;

/**
 * A dialog tied to the activity it is shown in: it is dismissed when that activity is destroyed,
 * so it never outlives (and leaks) its window.
 */
public class LifecycleDialog extends Dialog {
    private Application.ActivityLifecycleCallbacks callbacks;
    private View animatedView;

    public LifecycleDialog(Context context) {
        super(context);
        watch(context);
    }

    public LifecycleDialog(Context context, int themeResId) {
        super(context, themeResId);
        watch(context);
    }

    protected LifecycleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        watch(context);
    }

    private void watch(Context context) {
        final Activity owner = findActivity(context);
        if (owner == null) {
            return;
        }
        setOwnerActivity(owner);
        callbacks = new ActivityLifecycleStubCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == owner) {
                    dismissLifecycleDialog();
                }
            }
        };
        owner.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Shows the dialog unless its activity is already finishing. */
    public void showDialog() {
        Activity owner = getOwnerActivity();
        if (owner != null && (owner.isFinishing() || owner.isDestroyed())) {
            return;
        }
        show();
    }

    /** The content view that is faded in when the dialog shows. */
    public void setContextViewForAnimation(View view) {
        animatedView = view;
    }

    @Override
    public void show() {
        super.show();
        if (animatedView != null) {
            animatedView.setAlpha(0f);
            animatedView.animate().alpha(1f).setDuration(200).start();
        }
    }

    /** Dismisses the dialog if it is showing and stops watching its activity. */
    public void dismissLifecycleDialog() {
        Activity owner = getOwnerActivity();
        if (callbacks != null && owner != null) {
            owner.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
