/*
 * Helpers for a show/hide password toggle. setPasswordVisible switches an EditText between plain
 * and masked display and keeps the caret at the end. setPasswordIcon picks the matching show or
 * hidden drawable, resolved through ZeusTransformUtils.mapRes. Passing the same flag to both keeps
 * text and icon in step.
 */
package fennovio.optional.union;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class PasswordVisibilityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setPasswordVisible(boolean visible, EditText editText) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the PatchProxy argument
        // array.
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), editText}, null,
                changeQuickRedirect, true, "525debc303ca35b242ee0121124c1712") != null) {
            return;
        }
        // HideReturnsTransformationMethod shows the characters as typed, while
        // PasswordTransformationMethod masks them.
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the caret after the last character, so text of length 6 puts it at 6; empty text
        // is left alone.
        String text = editText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

        public static void setPasswordIcon(boolean visible, ImageView imageView) {
                if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), imageView}, null,
                        changeQuickRedirect, true, "0fb52e231053f0c4b5188fed1c30dcb6") != null) {
                        return;
                }
                // True shows icon_show_password and false shows icon_hidden_password; mapRes
                // resolves each id by type and name for the plugin.
                if (visible) {
                        imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.icon_show_password, "drawable",
                                "icon_show_password"));
                } else {
                        imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.icon_hidden_password, "drawable",
                                "icon_hidden_password"));
                }
        }
}
