/*
 * Reports whether a TextView's trimmed text fits on one line inside its padded width, checked
 * after layout. The listener stays registered, so the callback runs after every global layout
 * pass, not just once.
 */
package fennovio.optional.union;

import android.text.TextPaint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class TextFitChecker {

    public static ChangeQuickRedirect patchRedirect;

    public interface TextFitCallback {
        void onTextFitResult(boolean isFit);
    }

    public static void observeTextFit(TextView view, TextFitCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, callback}, null, patchRedirect, true, "a491033ae69f404bad58d9370cd48b5d");
        if (proxy != null) {
            return;
        }

        callback = (TextFitCallback) ZeusTransformUtils.wrapperContextForParams(callback, TextFitCallback.class, "jaldalix.plugin.union");
        final TextFitCallback fitCallback = callback;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect patchRedirect;

            final TextFitCallback target = (TextFitCallback) ZeusTransformUtils.wrapperContextForParams(fitCallback, TextFitCallback.class, "jaldalix.plugin.union");

            @Override
            public void onGlobalLayout() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "762fda12ac9a822f23c9ff1b1dd1f95c");
                if (proxy != null) {
                    return;
                }

                TextPaint paint = view.getPaint();
                // The paint is the view's own, reset to the view's current text size before
                // measuring.
                paint.setTextSize(view.getTextSize());
                // Trimming drops leading and trailing spaces from the measurement, and the pixel
                // width is cut to an int.
                int recWidth = (int) paint.measureText(view.getText().toString().trim());
                // The room is width minus left and right padding. For example, width 300 with 16
                // padding each side leaves 268, so text measuring 270 gives false. Wrapping onto
                // more lines is not considered.
                boolean isFit = recWidth <= view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                target.onTextFitResult(isFit);
            }
        });
    }
}
