/*
 * Builds and drives a payment guide panel with a title, a "more" link, two side-by-side banners,
 * an action button with a loading spinner and a line of clickable agreement links. The
 * constructors inflate the layout once and cache each child view. updateView then fills those
 * views from a FastPayGuideInfo and keeps it so the later button-state methods can reuse its
 * texts. Click listeners are stored through the setters and read only when a click happens, so
 * they may be set before or after updateView. After updateView, callers move the button between
 * showBtnLoading, hideBtnLoading and fastPayOpenSuccess.
 */
package com.android.ttcjpaysdk.thirdparty.counter.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPayGuideInfo;
import com.android.ttcjpaysdk.thirdparty.utils.NoLineColorSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.ContextCompat;
import jaldalix.plugin.union.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FastPayGuideView extends LinearLayout {
    /**
     * The PatchProxy.proxy checks in this class's methods consult this field; when a check returns
     * non-null, that method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context rewrapped for the "jaldalix.plugin.union" package; init inflates the layout and
     * converts the dp height with it.
     */
    private Context mContext;
    private View contentView;
    private TextView titleTv;
    private TextView moreTv;
    private TextView leftBannerTitleTv;
    private TextView leftBannerDescTv;
    private TextView rightBannerTitleTv;
    private TextView rightBannerDescTv;

    private CJPayCustomButton fastPayBtn;
    private ProgressBar btnLoading;
    private TextView agreementTv;
    /**
     * Last info passed to updateView, kept so the button-state methods and protocol-link clicks
     * can read its texts and protocol lists.
     */
    private FastPayGuideInfo mFastPayGuideInfo;
    /**
     * Receives action-button clicks; while null, those clicks do nothing.
     */
    private View.OnClickListener mListener;
    private View.OnClickListener mMoreListener;
    /**
     * Receives protocol-link clicks after the agreement screen is requested.
     */
    private View.OnClickListener mProtocolListener;
    /**
     * Pixel value of 470dp, passed as the height of the agreement screen opened from a protocol
     * link.
     */
    private int rootViewHeight;

    /**
     * Chains to the three-argument constructor with no attributes and style 0, rewrapping the
     * context for the plugin package at each step.
     */
    public FastPayGuideView(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), null);
    }

    public FastPayGuideView(Context context, AttributeSet attrs) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
                0);
    }

    /**
     * All setup happens here: mContext must be set before init, because init inflates the layout
     * and converts dimensions with it.
     */
    public FastPayGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
                defStyleAttr);
        mContext = ZeusTransformUtils.wrapperContext(
                (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
                "jaldalix.plugin.union");

        init();
    }

    private void init() {
        // When the PatchProxy hook returns a result, the layout is not inflated and every view
        // field stays null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c165357344d3413ddea4c72037ba5259") != null) {
            return;
        }
        // Inflates with this view as parent so layout params resolve, but without attaching; the
        // content is added explicitly at the end of init.
        contentView = ZeusTransformUtils.inflate(LayoutInflater.from(mContext),
                ZeusTransformUtils.mapRes(R.layout.cj_pay_view_fast_pay_guide_layout, "layout", "cj_pay_view_fast_pay_guide_layout"),
                this, false, "jaldalix.plugin.union");

        // Each child is found by an id mapped through mapRes and checked against its expected type
        // before the cast.
        titleTv = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.fast_pay_guide_title,
                "id", "fast_pay_guide_title")), TextView.class, "jaldalix.plugin.union");
        moreTv = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.fast_pay_guide_more,
                "id", "fast_pay_guide_more")), TextView.class, "jaldalix.plugin.union");

        leftBannerTitleTv = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.fast_pay_banner_left_title,
                "id", "fast_pay_banner_left_title")), TextView.class, "jaldalix.plugin.union");
        leftBannerDescTv = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.fast_pay_banner_left_desc,
                "id", "fast_pay_banner_left_desc")), TextView.class, "jaldalix.plugin.union");
        rightBannerTitleTv = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.fast_pay_banner_right_title,
                "id", "fast_pay_banner_right_title")), TextView.class, "jaldalix.plugin.union");
        rightBannerDescTv = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.fast_pay_banner_right_desc,
                "id", "fast_pay_banner_right_desc")), TextView.class, "jaldalix.plugin.union");

        fastPayBtn = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.fast_pay_guide_btn,
                "id", "fast_pay_guide_btn")), CJPayCustomButton.class, "jaldalix.plugin.union");
        btnLoading = (ProgressBar) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.fast_pay_guide_btn_loading,
                "id", "fast_pay_guide_btn_loading")), ProgressBar.class, "jaldalix.plugin.union");

        agreementTv = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.fast_pay_aggreement,
                "id", "fast_pay_aggreement")), TextView.class, "jaldalix.plugin.union");

        rootViewHeight = CJPayBasicUtils.dipToPX(mContext, 470);
        // Replaces the inflated params so the content spans the full width and wraps its height
        // inside this LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        addView(contentView);
    }

    /**
     * Stores the info first, so a null argument also replaces the stored info; with null the views
     * and this view's visibility are left as they were.
     */
    public void updateView(FastPayGuideInfo fastPayGuideInfo) {
        if (PatchProxy.proxy(new Object[]{fastPayGuideInfo}, this, changeQuickRedirect, false, "a82b01bca395ddd7624fdc7f5fac789e") != null) {
            return;
        }
        mFastPayGuideInfo = fastPayGuideInfo;
        if (mFastPayGuideInfo == null) {
            return;
        }

        titleTv.setText(mFastPayGuideInfo.title);
        CJPayFakeBoldUtils.fakeBold(titleTv);
        List<FastPayGuideInfo.GuideBarItem> guide_bar = mFastPayGuideInfo.guide_bar;
        // Banners are filled only when guide_bar holds exactly two items, the first on the left
        // and the second on the right; any other size leaves their earlier text.
        if (guide_bar.size() == 2) {
            FastPayGuideInfo.GuideBarItem leftItem = (FastPayGuideInfo.GuideBarItem) ZeusTransformUtils.preCheckCast(guide_bar.get(0),
                    FastPayGuideInfo.GuideBarItem.class, "jaldalix.plugin.union");
            FastPayGuideInfo.GuideBarItem rightItem = (FastPayGuideInfo.GuideBarItem) ZeusTransformUtils.preCheckCast(guide_bar.get(1),
                    FastPayGuideInfo.GuideBarItem.class, "jaldalix.plugin.union");
            leftBannerTitleTv.setText(leftItem.title);
            leftBannerDescTv.setText(leftItem.msg);
            rightBannerTitleTv.setText(rightItem.title);
            rightBannerDescTv.setText(rightItem.msg);
        }
        // The listener fields are read at click time, not captured here, so a later
        // setMoreClickListener still takes effect; each updateView call replaces these handlers.
        moreTv.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "a168944cdfe60e7f9273af5afd707812") != null) {
                    return;
                }
                if (mMoreListener != null) {
                    mMoreListener.onClick(v);
                }
            }
        });

        fastPayBtn.setText(mFastPayGuideInfo.button_text);
        fastPayBtn.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "518350b6265468fd060cdd4aa8f711e0") != null) {
                    return;
                }
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });

        // start and end hold the character range of the current protocol name inside
        // guideMsgBuilder.
        int start = 0;
        int end = 0;
        // The agreement line begins with a localized prefix plus one space, and the protocol names
        // are appended after it.
        String initProtocolStr = ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                .getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fast_pay_agreement_suffix, "string",
                        "cj_pay_fast_pay_agreement_suffix")) + " ";
        end = initProtocolStr.length();
        SpannableStringBuilder guideMsgBuilder = new SpannableStringBuilder(initProtocolStr);

        // One link per map entry: the value is the shown text and the key picks the protocol group
        // to open, in the map's iteration order; an empty map leaves just the prefix.
        Iterator<Map.Entry<String, String>> entryIterator = mFastPayGuideInfo.protocol_group_names.entrySet().iterator();
        Map.Entry<String, String> entry = null;
        start = end;
        String showText = "";

        while (entryIterator.hasNext()) {
            entry = (Map.Entry<String, String>) ZeusTransformUtils.preCheckCast(entryIterator.next(), Map.Entry.class,
                    "jaldalix.plugin.union");
            showText = (String) ZeusTransformUtils.preCheckCast(entry.getValue(), String.class, "jaldalix.plugin.union");
            final String protocolGroupKey = (String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class,
                    "jaldalix.plugin.union");

            guideMsgBuilder.append(showText);
            // Each span captures its own protocolGroupKey, so every link opens its own group even
            // though they share this loop.
            NoLineColorSpan protocolSpan = new NoLineColorSpan() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "10958521ac420a317153966dbba1f179") != null) {
                        return;
                    }
                    // The context is rechecked at click time, and the click is dropped when none
                    // is available.
                    Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                            "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                    if (context == null) {
                        return;
                    }

                    // The agreement service is looked up at click time; if none is registered, no
                    // screen opens but mProtocolListener is still notified.
                    ICJPayAgreementService iCJPayAgreementService = (ICJPayAgreementService) ZeusTransformUtils.preCheckCast(
                            CJPayServiceManager.getInstance().getIService(ICJPayAgreementService.class),
                            ICJPayAgreementService.class, "jaldalix.plugin.union");
                    if (iCJPayAgreementService != null) {
                        iCJPayAgreementService.startCJPayAgreementActivityWithHeight(
                                (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                                        "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                                mFastPayGuideInfo.getProtocolJsonListByGroup(protocolGroupKey), rootViewHeight, false, false, null);
                    }

                    if (mProtocolListener != null) {
                        // Notified with a null view, so that listener must not rely on its
                        // argument.
                        mProtocolListener.onClick(null);
                    }
                }
            };
            // Example: with a prefix of 10 characters, a first name of length 4 gets the span 10
            // to 14, and after "、" the next name of length 3 gets 15 to 18.
            end = showText.length() + start;
            guideMsgBuilder.setSpan(protocolSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//绑定协议超链接
            // Names are separated by a single "、", so the next span starts one past the current
            // end; no separator follows the last name.
            if (entryIterator.hasNext()) {
                guideMsgBuilder.append("、");
                start = end + 1;
            } else {
                start = end;
            }
        }

        // LinkMovementMethod lets the spans receive taps; the highlight color comes from
        // cj_pay_color_trans instead of the default link highlight.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setHighlightColor(ContextCompat.getColor((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),
                "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                ZeusTransformUtils.mapRes(R.color.cj_pay_color_trans, "color", "cj_pay_color_trans")));
        agreementTv.setText(guideMsgBuilder);
        // The panel becomes visible only after a non-null info has been applied.
        setVisibility(VISIBLE);
    }

    /**
     * Clears the text and blocks clicks while the spinner shows, so the action cannot be fired
     * twice during a request.
     */
    public void showBtnLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f18fe3c440f0ffc008eb21a7e2981ecd") != null) {
            return;
        }
        fastPayBtn.setText("");
        fastPayBtn.setClickable(false);
        btnLoading.setVisibility(VISIBLE);
    }

    /**
     * Restores the button text from the stored info, so updateView must have run with non-null
     * info first.
     */
    public void hideBtnLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3e5977f33a5bf3f037bf899eb10c48d0") != null) {
            return;
        }
        fastPayBtn.setText(mFastPayGuideInfo.button_text);
        fastPayBtn.setClickable(true);
        btnLoading.setVisibility(GONE);
    }

    /**
     * Shows the after-open text and leaves the button unclickable, so the action cannot be
     * repeated after success.
     */
    public void fastPayOpenSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e589da60c95cdb230f7d7ce9b4969761") != null) {
            return;
        }
        fastPayBtn.setText(mFastPayGuideInfo.button_text_after_open);
        fastPayBtn.setClickable(false);
        btnLoading.setVisibility(GONE);
    }

    /**
     * Stored wrapped for the plugin package; passing null clears it, after which action-button
     * clicks are ignored.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, "bd3bc15885316e3d836722b349a02a08") != null) {
            return;
        }
        mListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(onClickListener,
                View.OnClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * Same storage rule as setClickListener, for the "more" link.
     */
    public void setMoreClickListener(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, "0f0e06509bb4e582dacf17e9be915f33") != null) {
            return;
        }
        mMoreListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(onClickListener,
                View.OnClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * Same storage rule, for taps on any protocol link in the agreement line.
     */
    public void setProtocolLinkClickListener(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, "65accb0b554a4c8c31b528e2f90eee79") != null) {
            return;
        }
        mProtocolListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(onClickListener,
                View.OnClickListener.class, "jaldalix.plugin.union");
    }
}
