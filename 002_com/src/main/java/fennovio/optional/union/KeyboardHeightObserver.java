/*
 * Detects the soft keyboard appearing and disappearing by measuring the decor view's visible
 * display frame on each global layout pass. The first pass records a baseline height. A drop of
 * more than 200 px is reported as shown with the size of the drop; a rise of more than 200 px is
 * reported as hidden, after which the observer detaches itself, so at most one hide is ever
 * reported. Construction registers nothing if the activity, its window or the listener is null.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class KeyboardHeightObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 means no baseline yet. It changes only on the first pass or after a reported change, so
     * shifts of 200 px or less are measured against the old baseline. Example: baseline 1800,
     * frame 1000 gives shown(800) and a new baseline of 1000; a later frame of 1800 gives
     * hidden(800) and then detaches.
     */
    int lastWindowHeight;
    private View rootView;
    private KeyboardHeightObserver.KeyboardListener keyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public KeyboardHeightObserver(Activity activity, KeyboardHeightObserver.KeyboardListener listener) {
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        listener = (KeyboardHeightObserver.KeyboardListener)ZeusTransformUtils.wrapperContextForParams(listener, KeyboardHeightObserver.KeyboardListener.class, "jaldalix.plugin.union");
        if (activity != null && activity.getWindow() != null && listener != null) {
            this.keyboardListener = listener;
            this.rootView = activity.getWindow().getDecorView();
            if (this.rootView == null) {
                return;
            }

            ViewTreeObserver observer = this.rootView.getViewTreeObserver();
            this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "07c251966aaaa4564b9caf897fd8b8bc") != null) {
                        return;
                    }
                    if (KeyboardHeightObserver.this.rootView == null) {
                    } else {
                        Rect rect = new Rect();
                        KeyboardHeightObserver.this.rootView.getWindowVisibleDisplayFrame(rect);
                        int windowHeight = rect.height();
                        // The first layout pass only records the baseline and reports nothing.
                        if (KeyboardHeightObserver.this.lastWindowHeight == 0) {
                            KeyboardHeightObserver.this.lastWindowHeight = windowHeight;
                        } else if (KeyboardHeightObserver.this.lastWindowHeight == windowHeight) {
                        } else if (KeyboardHeightObserver.this.lastWindowHeight - windowHeight > 200) {
                            if (KeyboardHeightObserver.this.keyboardListener != null) {
                                KeyboardHeightObserver.this.keyboardListener.onKeyboardShown(KeyboardHeightObserver.this.lastWindowHeight - windowHeight);
                            }

                            KeyboardHeightObserver.this.lastWindowHeight = windowHeight;
                        } else if (windowHeight - KeyboardHeightObserver.this.lastWindowHeight > 200) {
                            if (KeyboardHeightObserver.this.keyboardListener != null) {
                                KeyboardHeightObserver.this.keyboardListener.onKeyboardHidden(windowHeight - KeyboardHeightObserver.this.lastWindowHeight);
                                // Detaching happens only when a listener is set. After it, no
                                // further events are delivered.
                                KeyboardHeightObserver.detachObserver(KeyboardHeightObserver.this);
                            }

                            KeyboardHeightObserver.this.lastWindowHeight = windowHeight;
                        }
                    }
                }
            };
            observer.addOnGlobalLayoutListener(this.globalLayoutListener);
        }
    }

    /**
     * Static helper that lets the anonymous layout listener detach its enclosing observer.
     */
    static void detachObserver(KeyboardHeightObserver observer) {
        if (PatchProxy.proxy(new Object[]{observer}, null, changeQuickRedirect, true, "c63f1fb11b459a5d13865f898862bd05") != null) {
            return;
        }
        observer.detachListener();
    }

    private void detachListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "872d59136ac2bddbf2cc44a4b40eef85") != null) {
            return;
        }
        // The listener is cleared first, so no more events are reported even if removing the
        // layout listener is skipped.
        this.keyboardListener = null;
        if (this.rootView != null && this.globalLayoutListener != null) {
            ViewTreeObserver observer = this.rootView.getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(this.globalLayoutListener);
            // A null rootView makes any late onGlobalLayout call return at once, and it makes a
            // second detach do nothing.
            this.rootView = null;
            this.globalLayoutListener = null;
        }

    }

    /**
     * Both methods receive the change in visible frame height in pixels, always greater than 200.
     */
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
