/*
 * Builds and configures a modal dialog with a title, a subtitle, and either a left/right button
 * pair or one single button. Callers create a DialogBuilder, which constructs the dialog at once
 * and then writes each option straight into the dialog's private fields. None of those values
 * reach the views until build() calls init(). init() resolves the content view, styles or hides
 * each text view by whether its text is empty, applies the cancel settings and a BACK-key filter,
 * and finally scales the container width to the screen.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

import jaldalix.plugin.union.R;

public class CJPayCommonDialog extends Dialog {
    /**
     * Holds either a view passed through the builder or, when none was given, the layout inflated
     * by initRootView. init looks up every child view in it by id, so a custom view lacking one of
     * those ids simply has that part skipped.
     */
    private View mContentContainer;
    private String title;
    private String subTitle;
    private String leftText;
    private String rightText;
    private String singleText;
    private boolean isLeftBold = false;
    private boolean isRightBold = false;
    private boolean isSingleBold = false;

    private static final int DEFAULT_DIALOG_WIDTH_DP = 270;
    /**
     * Width in dp, measured against a 375dp-wide design screen; getDialogWidth turns it into
     * pixels in proportion to the real screen width.
     */
    private int width = DEFAULT_DIALOG_WIDTH_DP;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener singleListener;

    private int titleColor;
    private int subTitleColor;
    private int leftColor;
    private int rightColor;
    private int singleColor;

    private boolean mIsCancelable;
    private boolean mCanceledOnTouchOutside;
    private DialogInterface.OnCancelListener mCancelListener;

    public CJPayCommonDialog(Context context) {
        this(context, R.style.CJ_Pay_Dialog_With_Layer);
    }

    /**
     * Button texts default to one blue and both titles to a dark colour from resources. Builder
     * setters overwrite these before init reads them.
     */
    public CJPayCommonDialog(Context context, int themeResId) {
        super(context, themeResId);

        singleColor = leftColor = rightColor = context.getResources().getColor(R.color.cj_pay_color_new_blue);
        titleColor = subTitleColor = context.getResources().getColor(R.color.cj_pay_color_black_34);
    }

    /**
     * The English layout is chosen only when the host language string equals "en" exactly; any
     * other value, including null, gets the default layout. Inflating without a parent means the
     * layout's own root layout params are not applied.
     */
    public View getDefaultDialogView(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        int layoutType = R.layout.cj_pay_view_common_dialog_layout;
        if ("en".equals(CJPayHostInfo.languageTypeStr)) {
            layoutType = R.layout.cj_pay_view_common_en_dialog_layout;
        }
        return inflater.inflate(layoutType, null);
    }

    /**
     * Returns false when no view was supplied and the context is not an Activity, because
     * inflation here needs an Activity's inflater. init then stops before setting content, cancel
     * flags or key handling.
     */
    private boolean initRootView(Context context) {
        if (mContentContainer == null) {
            if (context instanceof Activity) {
                mContentContainer = getDefaultDialogView((Activity) context);
            }
        }
        if (mContentContainer == null) {
            return false;
        }
        return true;
    }

    /**
     * Non-positive widths come back unchanged so the caller can skip resizing. Otherwise the dp
     * width becomes a share of the 375dp design width. For example, 270 on a 1080px-wide screen
     * gives 270/375 × 1080 ≈ 777.6, truncated to 777px. Both values pass through the same dp
     * conversion, so screen density cancels out.
     */
    private int getDialogWidth(Context context, int originalWidth) {
        if (originalWidth <= 0) {
            return originalWidth;
        }
        int screenWidth = CJPayBasicUtils.getScreenWidth(context);
        float dialogWidthDpi = CJPayBasicUtils.dipToPX(context,originalWidth);
        float designScreenWidthDpi = CJPayBasicUtils.dipToPX(context,375);
        return (int) (dialogWidthDpi / designScreenWidthDpi * screenWidth);
    }

    private void setContainerLayoutParams(Context context, int width, View containerView) {
        // Widths above the 375dp design width, or negative ones, fall back to 272. A width of 0
        // passes through, yields 0 from getDialogWidth and leaves the container's layout params
        // untouched.
        if (width > 375 || width < 0) {
            // 宽度超出范围时使用默认宽度
            width = 272;
        }
        int originWidth = getDialogWidth(context, width);
        if (originWidth > 0) {
            // Only the computed width is forced; the height is always wrap-content.
            FrameLayout.LayoutParams containerViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            containerViewLayoutParams.width = originWidth;
            containerViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            containerView.setLayoutParams(containerViewLayoutParams);
        }
    }

    private void init(Context context) {
        // Without a root view nothing else is configured, so the returned dialog has no content
        // and default cancel behaviour.
        if (!initRootView(context)) return;

        TextView titleView = (TextView) mContentContainer.findViewById(R.id.cj_pay_common_dialog_title_view);
        TextView subTitleView = (TextView) mContentContainer.findViewById(R.id.cj_pay_common_dialog_sub_title_view);

        TextView confirmBtn = (TextView) mContentContainer
                .findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
        TextView cancelBtn = (TextView) mContentContainer
                .findViewById(R.id.cj_pay_common_dialog_cancel_btn_view);

        TextView singleBtn = (TextView) mContentContainer
                .findViewById(R.id.cj_pay_common_dialog_single_btn_view);
        View divider = mContentContainer.findViewById(R.id.cj_pay_common_dialog_vertical_divider);

        // Title and subtitle each hide themselves when their text is null or empty.
        initTitleStyle(titleView, title, titleColor);
        initTitleStyle(subTitleView, subTitle, subTitleColor);

        // Left text and listener go to the cancel view, and right ones to the confirm view.
        initBtn(cancelBtn, leftText, leftColor, isLeftBold, leftListener);
        initBtn(confirmBtn, rightText, rightColor, isRightBold, rightListener);
        initBtn(singleBtn, singleText, singleColor, isSingleBold, singleListener);
        initDivider(divider);
        // setContentView attaches the view with match-parent params, so the width must be set
        // afterwards (last step) or it would be overwritten.
        setContentView(mContentContainer);
        // Both flags default to false unless the builder set them, so by default the dialog cannot
        // be cancelled by touching outside.
        setCancelable(mIsCancelable);
        setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        setOnCancelListener(mCancelListener);

        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 拦截BACK事件
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        setContainerLayoutParams(context, width, mContentContainer);
    }

    private void initDivider(View divider) {
        if (divider != null) {
            // The divider between the paired buttons is hidden whenever a single-button text
            // exists, even if left or right texts are also set.
            if (!TextUtils.isEmpty(singleText)) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initBtn(TextView textView, String text, int color, boolean isBold, View.OnClickListener listener) {
        if (textView != null) {
            // A null or empty text hides the button, and no listener is attached to it.
            if (!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                textView.setTextColor(color);
                // The typeface is set in both branches, so a view that was styled bold earlier
                // goes back to normal when the flag is false.
                if (isBold) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                textView.setOnClickListener(listener);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void initTitleStyle(TextView textView, String text, int color) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(color);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every setter returns the builder so calls can be chained before build().
     */
    public static abstract class Builder {
        public abstract Builder setContentView(View view);
        public abstract Builder setCancelable(Boolean cancelable);
        public abstract Builder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside);
        public abstract Builder setOnCancelListener(DialogInterface.OnCancelListener listener);
        public abstract CJPayCommonDialog build();
        public abstract Builder setTitle(String title);
        public abstract Builder setSubTitle(String subTitle);
        public abstract Builder setLeftText(String text);
        public abstract Builder setRightText(String text);
        public abstract Builder setSingleText(String text);
        public abstract Builder setLeftColor(int color);
        public abstract Builder setRightColor(int color);
        public abstract Builder setSingleColor(int color);
        public abstract Builder setSubTitleColor(int color);
        public abstract Builder setLeftIsBold(boolean isLeftBold);
        public abstract Builder setRightIsBold(boolean isRightBold);
        public abstract Builder setSingleIsBold(boolean isSingleBold);
        public abstract Builder setLeftListener(View.OnClickListener listener);
        public abstract Builder setRightListener(View.OnClickListener listener);
        public abstract Builder setSingleListener(View.OnClickListener listener);
        public abstract Builder setDialogWidth(int width);
    }

    /**
     * The dialog is constructed in this builder's constructor, so its theme is fixed there and
     * every setter mutates that one instance.
     */
    public static class DialogBuilder extends Builder {
        private Context mContext;
        private CJPayCommonDialog mDialog;

        public DialogBuilder(Context context) {
            this.mContext = context;
            mDialog = new CJPayCommonDialog(mContext);
        }

        public DialogBuilder(Context context, int style) {
            this.mContext = context;
            mDialog = new CJPayCommonDialog(mContext, style);
        }

        @Override
        public Builder setContentView(View view) {
            // A supplied view replaces the default layout. It should carry the same child ids for
            // titles, buttons and divider to be filled in.
            mDialog.mContentContainer = view;
            return this;
        }

        @Override
        public Builder setCancelable(Boolean cancelable) {
            // The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
            mDialog.mIsCancelable = cancelable;
            return this;
        }

        @Override
        public Builder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            mDialog.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        @Override
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mDialog.mCancelListener = listener;
            return this;
        }

        @Override
        public Builder setTitle(String title) {
            mDialog.title = title;
            return this;
        }

        @Override
        public Builder setLeftText(String text) {
            mDialog.leftText = text;
            return this;
        }

        @Override
        public Builder setRightText(String text) {
            mDialog.rightText = text;
            return this;
        }

        @Override
        public Builder setSingleText(String text) {
            mDialog.singleText = text;
            return this;
        }

        @Override
        public Builder setSubTitle(String subTitle) {
            mDialog.subTitle = subTitle;
            return this;
        }

        @Override
        public Builder setLeftColor(int color) {
            mDialog.leftColor = color;
            return this;
        }

        @Override
        public Builder setRightColor(int color) {
            mDialog.rightColor = color;
            return this;
        }

        @Override
        public Builder setSingleColor(int color) {
            mDialog.singleColor = color;
            return this;
        }

        @Override
        public Builder setSubTitleColor(int color) {
            mDialog.subTitleColor = color;
            return this;
        }

        @Override
        public Builder setLeftIsBold(boolean isLeftBold) {
            mDialog.isLeftBold = isLeftBold;
            return this;
        }

        @Override
        public Builder setRightIsBold(boolean isRightBold) {
            mDialog.isRightBold = isRightBold;
            return this;
        }

        @Override
        public Builder setSingleIsBold(boolean isSingleBold) {
            mDialog.isSingleBold = isSingleBold;
            return this;
        }

        @Override
        public Builder setLeftListener(View.OnClickListener listener) {
            mDialog.leftListener = listener;
            return this;
        }

        @Override
        public Builder setRightListener(View.OnClickListener listener) {
            mDialog.rightListener = listener;
            return this;
        }

        @Override
        public Builder setSingleListener(View.OnClickListener listener) {
            mDialog.singleListener = listener;
            return this;
        }

        @Override
        public Builder setDialogWidth(int width) {
            // Values outside 0–375 are replaced by 272 at build time, and 0 leaves the container
            // size as the layout gives it.
            mDialog.width = width;
            return this;
        }

        @Override
        public CJPayCommonDialog build() {
            // Each call re-runs init on the same instance. Setter calls made after build do not
            // reach the views until build is called again.
            mDialog.init(mContext);
            return mDialog;
        }
    }
}
