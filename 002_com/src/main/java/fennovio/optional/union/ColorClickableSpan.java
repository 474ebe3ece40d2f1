/*
 * Clickable text span that paints its text in a fixed color and forwards clicks to a
 * View.OnClickListener. The listener is wrapped through ZeusTransformUtils for the plugin package
 * before it is stored.
 */
package fennovio.optional.union;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ColorClickableSpan extends ClickableSpan {

    private int color;
    private View.OnClickListener listener;

    public ColorClickableSpan(View.OnClickListener listener, int color) {
        listener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener turns clicks into a no-op.
        if (null == listener) return;
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //可用该方法设置文字颜色
        ds.setColor(color);
    }
}
