/*
 * Builds an input field from the custom_clearedittext layout, combining an EditText with a clear
 * icon, a password show/hide icon and a send-code label. The constructors pass to init(), which
 * inflates the layout into this view and finds the children. It then applies the
 * gsdk_account_custom_edittext attributes to the EditText: length limit, hint, colours, text size,
 * single line, IME options and input type. addTextWatcher() places the caller's watcher behind a
 * wrapper that also shows or hides the clear icon. onClick() handles the clear and password icons,
 * and the getters expose the children so screens can style them or attach their own behaviour.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.PasswordVisibilityUtils;
import fennovio.optional.union.UnionManager;
import jaldalix.plugin.union.R;

public class CustomEditText extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Set in init(); the getters and onClick() read it, so it is usable only after construction.
     */
    private EditText etInput;
    /**
     * Package-private so that the anonymous watcher in addTextWatcher() can toggle its visibility.
     */
    ImageView clearView;
    /**
     * Starts false, meaning the password is hidden; each click on the password icon flips it and
     * then reapplies both the text masking and the icon.
     */
    private boolean pwdVisible = false;
    private ImageView pwdView;
    private TextView sendCodeView;

    /**
     * Every constructor passes the unwrapped context and attributes to init(), which wraps them
     * itself.
     */
    public CustomEditText(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        init(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        init(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        init(context, attrs);
    }

    /**
     * Expects to run once per view, right after super; calling it again would inflate a second
     * copy of the layout into this view.
     */
    public void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeRedirect, false, "fc455e0eb22faf2d1c227d884a015548") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        AttributeSet wrappedAttrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union");
        // Inflated with attachToRoot true into this LinearLayout, which is why the following
        // findViewById calls on this find the layout's children.
        ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(R.layout.custom_clearedittext, "layout", "custom_clearedittext"), this, true, "jaldalix.plugin.union");
        this.etInput = (EditText) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.et_enter, "id", "et_enter")), EditText.class, "jaldalix.plugin.union");
        this.clearView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")), ImageView.class, "jaldalix.plugin.union");
        this.clearView.setOnClickListener(this);
        this.pwdView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.img_show_hide_pwd, "id", "img_show_hide_pwd")), ImageView.class, "jaldalix.plugin.union");
        this.pwdView.setOnClickListener(this);
        this.sendCodeView = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.send_code, "id", "send_code")), TextView.class, "jaldalix.plugin.union");
        // The TypedArray must be recycled at the end; every read below has to happen before that
        // recycle.
        TypedArray typedArray = wrappedContext.obtainStyledAttributes(wrappedAttrs, R.styleable.gsdk_account_custom_edittext);
        // Defaults to 0, meaning no limit. For example, a value of 11 installs LengthFilter(11),
        // which drops typed or pasted characters beyond the eleventh.
        int maxLength = typedArray.getInteger(ZeusTransformUtils.mapRes(R.styleable.gsdk_account_custom_edittext_gsdk_account_max_length, "styleable", "gsdk_account_custom_edittext_gsdk_account_max_length"), 0);
        if (maxLength > 0) {
            this.etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {}});
        }
        // getString returns null when the attribute is absent, so the hint from the layout is kept
        // in that case.
        String hint = typedArray.getString(ZeusTransformUtils.mapRes(R.styleable.gsdk_account_custom_edittext_gsdk_account_hint_text, "styleable", "gsdk_account_custom_edittext_gsdk_account_hint_text"));
        if (hint != null) {
            SpannableString hintSpanable = new SpannableString(hint);
            this.etInput.setHint(hintSpanable);
        }
        // Without the attribute, the text colour falls back to gsdk_account_login_with_pwd, read
        // from the application context's resources.
        this.etInput.setTextColor(typedArray.getColor(ZeusTransformUtils.mapRes(R.styleable.gsdk_account_custom_edittext_gsdk_account_text_color, "styleable", "gsdk_account_custom_edittext_gsdk_account_text_color"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_login_with_pwd, "color", "gsdk_account_login_with_pwd"))));
        // The hint colour falls back the same way, to gsdk_account_color_hint_enter_phone.
        this.etInput.setHintTextColor(typedArray.getColor(ZeusTransformUtils.mapRes(R.styleable.gsdk_account_custom_edittext_gsdk_account_hint_text_color, "styleable", "gsdk_account_custom_edittext_gsdk_account_hint_text_color"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.gsdk_account_color_hint_enter_phone, "color", "gsdk_account_color_hint_enter_phone"))));
        // The attribute value is read as a size in sp.
        if (typedArray.hasValue(ZeusTransformUtils.mapRes(R.styleable.gsdk_account_custom_edittext_gsdk_account_text_size, "styleable", "gsdk_account_custom_edittext_gsdk_account_text_size"))) {
            // The hasValue guard keeps the layout's own size when the attribute is missing, rather
            // than setting a size of 0. For example, a value of 16 gives 16sp.
            this.etInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) typedArray.getInteger(ZeusTransformUtils.mapRes(R.styleable.gsdk_account_custom_edittext_gsdk_account_text_size, "styleable", "gsdk_account_custom_edittext_gsdk_account_text_size"), 0));
        }
        // Defaults to false, so the field allows multiple lines unless the attribute says
        // otherwise.
        this.etInput.setSingleLine(typedArray.getBoolean(ZeusTransformUtils.mapRes(R.styleable.gsdk_account_custom_edittext_gsdk_account_single_line, "styleable", "gsdk_account_custom_edittext_gsdk_account_single_line"), false));
        // -1 marks a missing attribute; only a real value replaces the layout's IME options.
        int imeOptions = typedArray.getInteger(ZeusTransformUtils.mapRes(R.styleable.gsdk_account_custom_edittext_android_imeOptions, "styleable", "gsdk_account_custom_edittext_android_imeOptions"), -1);
        if (imeOptions != -1) {
            this.etInput.setImeOptions(imeOptions);
        }
        // The default is a plain text field; TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is a
        // masked password field. Both branches apply the value exactly as read.
        int inputType = typedArray.getInt(ZeusTransformUtils.mapRes(R.styleable.gsdk_account_custom_edittext_android_inputType, "styleable", "gsdk_account_custom_edittext_android_inputType"), InputType.TYPE_CLASS_TEXT);
        if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            this.etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            this.etInput.setInputType(inputType);
        }
        // Releases the TypedArray; reading typedArray after this line is not allowed.
        typedArray.recycle();
    }

    /**
     * The getters hand out the live child views, so changes the caller makes apply directly to
     * this widget.
     */
    public EditText getEtInput() {
        return this.etInput;
    }

    public ImageView getClearView() {
        return this.clearView;
    }

    public ImageView getPwdView() {
        return this.pwdView;
    }

    public TextView getSendCodeView() {
        return this.sendCodeView;
    }

    /**
     * Each call adds another wrapping watcher and none are removed, so two calls give two watchers
     * that both toggle the clear icon. Until the first call, nothing changes the clear icon's
     * visibility after inflation.
     */
    public void addTextWatcher(TextWatcher watcher) {
        if (PatchProxy.proxy(new Object[]{watcher}, this, changeRedirect, false, "8d06952c3a41a2d820577916ceeca05a") == null) {
            // The caller's watcher is wrapped once here; every callback below forwards to this
            // wrapped copy.
            final TextWatcher wrappedWatcher = (TextWatcher) ZeusTransformUtils.wrapperContextForParams(watcher, TextWatcher.class, "jaldalix.plugin.union");
            this.etInput.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeRedirect, false, "b13b8ae245aa8bf35b951373cc1b7b0d") != null) {
                        return;
                    }
                    // Forwards the callback unchanged apart from wrapping the text.
                    CharSequence charSequence = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
                    wrappedWatcher.beforeTextChanged(charSequence, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeRedirect, false, "e7f6772ddabafdfc29d16ff512c15375") != null) {
                        return;
                    }
                    CharSequence charSequence = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
                    wrappedWatcher.onTextChanged(charSequence, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeRedirect, false, "879a670cdeb18a34b0301c725bef70e2") == null) {
                        Editable editable = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                        // The clear icon is shown (VISIBLE) for any text and removed (GONE)
                        // for empty text. This happens before the caller's watcher sees the
                        // change.
                        if (!TextUtils.isEmpty(editable.toString())) {
                            CustomEditText.this.clearView.setVisibility(View.VISIBLE);
                        } else {
                            CustomEditText.this.clearView.setVisibility(View.GONE);
                        }
                        wrappedWatcher.afterTextChanged(editable);
                    }
                }
            });
        }
    }

    /**
     * One handler serves both icons and tells them apart by view id; the send-code view is not
     * registered here.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "2e23f7e5e57b65632edf1d31220e4aa6") != null) {
            return;
        }
        // Clearing sets the text to "". That fires afterTextChanged, which hides the clear icon if
        // a watcher has been added.
        if (view.getId() == ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")) {
            EditText editText = this.etInput;
            if (editText != null) {
                editText.setText("");
            }
        } else if (view.getId() == ZeusTransformUtils.mapRes(R.id.img_show_hide_pwd, "id", "img_show_hide_pwd") && this.etInput != null && this.pwdView != null) {
            // The first click sets pwdVisible to true and shows the password; the second sets it
            // back to false and masks it again. The text and the icon are always updated together.
            this.pwdVisible = !this.pwdVisible;
            PasswordVisibilityUtils.setPasswordVisible(this.pwdVisible, this.etInput);
            PasswordVisibilityUtils.setPasswordIcon(this.pwdVisible, this.pwdView);
        }
    }
}
