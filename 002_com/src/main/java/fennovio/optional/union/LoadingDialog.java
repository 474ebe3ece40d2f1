/*
 * A dialog holding the loading layout, whose progress view is shown and hidden through the show
 * and dismiss callbacks. The constructor passes the theme to Dialog. initView then inflates
 * union_base_view_loading, makes it the content view and keeps its rl_progress_bar child in
 * progressBar. onShow and onDismiss only toggle that view's visibility.
 */
package fennovio.optional.union;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The rl_progress_bar container from the inflated layout, set once in initView and read by the
     * show and dismiss callbacks.
     */
    private RelativeLayout progressBar;

    public LoadingDialog(Context context, int themeResId) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
        initView((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "45eee20f55cd4102c6bf22ca0a6acc8c") != null) {
            return;
        }
        // Inflates through the application context's LayoutInflater with a null parent, so the
        // root view gets no layout params derived from a parent.
        View inflate = ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")).getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), ZeusTransformUtils.mapRes(R.layout.union_base_view_loading, "layout", "union_base_view_loading"), (ViewGroup) null, "jaldalix.plugin.union");
        setContentView(inflate);
        // The cast expects the rl_progress_bar view to be a RelativeLayout; a view of any other
        // type there fails at this line.
        this.progressBar = (RelativeLayout) ZeusTransformUtils.preCheckCast(inflate.findViewById(ZeusTransformUtils.mapRes(R.id.rl_progress_bar, "id", "rl_progress_bar")), RelativeLayout.class, "jaldalix.plugin.union");
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (PatchProxy.proxy(new Object[]{dialogInterface}, this, patchRedirect, false, "3c2fe461d87b18340845adb65c6c15e7") != null) {
            return;
        }
        DialogInterface dialog = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialogInterface, DialogInterface.class, "jaldalix.plugin.union");
        // Hidden, taking no layout space.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (PatchProxy.proxy(new Object[]{dialogInterface}, this, patchRedirect, false, "b339cae218b3a3cbdb35eda9970de903") != null) {
            return;
        }
        DialogInterface dialog = (DialogInterface) ZeusTransformUtils.wrapperContextForParams(dialogInterface, DialogInterface.class, "jaldalix.plugin.union");
        // Counterpart to onDismiss: each show makes the progress view visible again after a
        // previous dismiss hid it.
        this.progressBar.setVisibility(View.VISIBLE);
    }
}
