/*
 * Feeds a RecyclerView with bank card rows: dataChangedNotify replaces the list,
 * onCreateViewHolder inflates a row and onBindViewHolder fills it through bindItemData. Binding
 * loads the icon asynchronously, guarded by the view's tag, and shows bank name, card type and
 * last four digits. It also dims frozen cards and paints the row through setItemBg. A row tap
 * informs the optional listener, then may open the detail screen with the card as JSON plus the
 * scene and untied flag set through the setters. Many methods first call a patch proxy, and a
 * non-null result replaces the method's own work.
 */
package com.android.ttcjpaysdk.thirdparty.front.mybankcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardDetailActivity;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayCommonButtonShadowDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v7.widget.RecyclerView;
import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

public class CJPayBankCardRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; when set, it is called with the tapped card on every tap, whether or not the
     * detail screen then opens.
     */
    BankCardItemClickListener bankCardItemClickListener;
    private Context context;
    /**
     * Rows are read from this list by position; dataChangedNotify refills it in place rather than
     * replacing it.
     */
    private List<CJPayCard> data = new ArrayList();
    /**
     * Zero keeps the height from the row layout; any other value, in pixels, overrides it on each
     * inflated row.
     */
    private int itemViewHeight = 0;
    /**
     * Sent to the detail screen as an extra; release resets it to an empty string.
     */
    String pageScenes;
    /**
     * Sent to the detail screen as an extra; false until setShowUntiedBankCard sets it.
     */
    boolean isShowUntiedBankCard;

    /**
     * Callback for taps on a row, given the card bound to that row.
     */
    public interface BankCardItemClickListener {
        void cardItemClick(CJPayCard card);
    }

    /**
     * The position serves as the id, so an id follows the slot, not the card in it.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the views of one row, looked up once when the row is inflated.
     */
    public static class RecyclerHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemView;
        ImageView iconView;
        TextView mantissaView;
        ImageView unableMaskView;
        TextView titleView;
        TextView typeView;

        public RecyclerHolder(View view) {
            super(view);
            this.itemView = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_item, "id", "cj_pay_bank_card_item")), RelativeLayout.class, "jaldalix.plugin.union");
            this.iconView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_icon, "id", "cj_pay_bank_card_icon")), ImageView.class, "jaldalix.plugin.union");
            this.titleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_title, "id", "cj_pay_bank_card_title")), TextView.class, "jaldalix.plugin.union");
            this.typeView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_type, "id", "cj_pay_bank_card_type")), TextView.class, "jaldalix.plugin.union");
            this.mantissaView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_bank_card_mantissa, "id", "cj_pay_bank_card_mantissa")), TextView.class, "jaldalix.plugin.union");
            this.unableMaskView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_unable_mask_view, "id", "cj_pay_unable_mask_view")), ImageView.class, "jaldalix.plugin.union");
        }
    }

    public CJPayBankCardRVAdapter(Context context) {
        // The given context is passed through ZeusTransformUtils before it is stored; inflation
        // and binding then use the stored one.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.context = (Context) ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.union");
    }

    /**
     * Like the other constructor but also fixes the row height, e.g. 150 gives every row a height
     * of 150 pixels.
     */
    public CJPayBankCardRVAdapter(Context context, int itemViewHeight) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.context = (Context) ZeusTransformUtils.wrapperContext(wrappedContext, "jaldalix.plugin.union");
        this.itemViewHeight = itemViewHeight;
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay on screen; otherwise the
     * current cards are cleared and replaced before a full redraw.
     */
    public void dataChangedNotify(List<CJPayCard> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "c4c3adcfc4bb8f1f81ef1014acab62f5") == null) {
            List wrappedList = (List) ZeusTransformUtils.wrapperContextForParams(list, List.class, "jaldalix.plugin.union");
            if (wrappedList != null && wrappedList.size() != 0) {
                this.data.clear();
                this.data.addAll(wrappedList);
                notifyDataSetChanged();
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, "47b5b96c834f2d65d59e18f4113a6f50");
        if (result != null) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = ZeusTransformUtils.inflate(LayoutInflater.from(this.context), ZeusTransformUtils.mapRes(R.layout.cj_pay_item_bank_card_layout, "layout", "cj_pay_item_bank_card_layout"), viewGroup, false, "jaldalix.plugin.union");
        // The row is inflated against the parent, so its layout params already exist and can be
        // resized here.
        if (this.itemViewHeight != 0) {
            view.getLayoutParams().height = this.itemViewHeight;
        }
        return new RecyclerHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, "424175aa0bf5539c7967164fed4d4e9c") == null) {
            // Always passes true for canOpenDetail, so rows shown through this adapter can open
            // the detail screen.
            bindItemData((RecyclerHolder) ZeusTransformUtils.preCheckCast(viewHolder, RecyclerHolder.class, "jaldalix.plugin.union"), (CJPayCard) ZeusTransformUtils.preCheckCast(this.data.get(position), CJPayCard.class, "jaldalix.plugin.union"), this.context, true);
        }
    }

    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1f0b8d091e1899d56a64eb4d98020e87");
        if (result != null) {
            return (Integer) result.result;
        }
        List<CJPayCard> list = this.data;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Clears the old bitmap and shows a placeholder drawable at once, so a recycled row never
     * shows the previous card's icon while the new one loads. The callbacks compare the url with
     * the view's tag, which bindItemData sets before calling here.
     */
    private static void loadImage(final String url, final ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{url, imageView}, null, changeQuickRedirect, true, "6903c3007973a0cbadcc08a65e8260cf") == null) {
            imageView.setImageBitmap(null);
            imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_bg_payment_icon_unable, "drawable", "cj_pay_bg_payment_icon_unable"));
            ImageLoader.Companion.getInstance().loadImage(url, new ImageLoader.OnImageLoaderStatusListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void loadSuccess(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "605028eac8933e8e5f1fc5f69c1e6597") == null) {
                        // Only apply the bitmap if the view is still bound to this url
                        if (url.equals(imageView.getTag()) && bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A failed load hides the icon if the view is still bound to this url. Only a later
                // successful load for the matching tag makes it visible again.
                public void loadError(Bitmap bitmap) {
                    if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "660c585e7127a44f1b6446d244c9ea57") == null && url.equals(imageView.getTag())) {
                        imageView.setVisibility(View.GONE);
                        imageView.setImageBitmap(null);
                    }
                }
            });
        }
    }

    /**
     * Paints the row background through the shadow drawable helper with two colors; nothing
     * happens if the view, card or context is null.
     */
    public static void setItemBg(View view, CJPayCard card, Context context) {
        if (PatchProxy.proxy(new Object[]{view, card, context}, null, changeQuickRedirect, true, "6d51086d5990f84e32c8cd5cef50c71a") == null) {
            Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            if (view != null && card != null && wrappedContext != null) {
                // If either color is missing, both fall back to a fixed default pair, so a card
                // never gets half of a custom pair.
                if (TextUtils.isEmpty(card.start_color) || TextUtils.isEmpty(card.end_color)) {
                    int[] colors = {Color.parseColor("#dd4a51"), Color.parseColor("#e95259")};
                    CJPayCommonButtonShadowDrawable.setShadowDrawable(view, colors, CJPayBasicUtils.dipToPX(wrappedContext, 4.0f), Color.parseColor("#00000000"), 0, 0, 0);
                    return;
                }
                // Both strings must be in a form Color.parseColor accepts, such as "#RRGGBB";
                // anything else makes it throw IllegalArgumentException.
                CJPayCommonButtonShadowDrawable.setShadowDrawable(view, new int[]{Color.parseColor(card.start_color), Color.parseColor(card.end_color)}, CJPayBasicUtils.dipToPX(wrappedContext, 4.0f), Color.parseColor("#00000000"), 0, 0, 0);
            }
        }
    }

    /**
     * Fills one row from the card; if the context or card is null it does nothing, leaving the
     * recycled views as they were.
     */
    public void bindItemData(RecyclerHolder recyclerHolder, final CJPayCard card, Context context, final boolean canOpenDetail) {
        if (PatchProxy.proxy(new Object[]{recyclerHolder, card, context, new Byte(canOpenDetail ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "e262547926270a622064915dd43e1fcb") == null) {
            final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
            if (wrappedContext != null && card != null) {
                if (!TextUtils.isEmpty(card.icon_url)) {
                    // The tag is set before loading so loadImage's callbacks can tell whether the
                    // view was rebound to another url in the meantime.
                    recyclerHolder.iconView.setTag(card.icon_url);
                    loadImage(card.icon_url, recyclerHolder.iconView);
                } else {
                    // Clearing the tag makes any load still running for a previous card fail the
                    // tag check, so it cannot set a stale icon.
                    recyclerHolder.iconView.setTag(null);
                    recyclerHolder.iconView.setImageBitmap(null);
                }
                if (!TextUtils.isEmpty(card.bank_name)) {
                    recyclerHolder.titleView.setText(card.bank_name);
                    recyclerHolder.titleView.setVisibility(View.VISIBLE);
                    // Caps the width at screen width minus 185 dp; e.g. a 1080 px screen at
                    // density 3 gives 1080 − 555 = 525 px, and longer names are cut in the middle.
                    recyclerHolder.titleView.setMaxWidth(CJPayBasicUtils.getScreenWidth(wrappedContext) - CJPayBasicUtils.dipToPX(wrappedContext, 185.0f));
                    recyclerHolder.titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    recyclerHolder.titleView.setSingleLine(true);
                } else {
                    recyclerHolder.titleView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(card.card_type)) {
                    // The label text comes from the host application context's resources; without
                    // that context the text is not set, though the view is still shown below.
                    if (CJPayHostInfo.applicationContext != null) {
                        String cardTypeText;
                        // Only the exact value "DEBIT" gets the debit label; every other non-empty
                        // type, unknown ones included, is labelled as credit.
                        if ("DEBIT".equals(card.card_type)) {
                            cardTypeText = ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_debit_card, "string", "cj_pay_debit_card"));
                        } else {
                            cardTypeText = ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_card, "string", "cj_pay_credit_card"));
                        }
                        recyclerHolder.typeView.setText(cardTypeText);
                    }
                    recyclerHolder.typeView.setVisibility(View.VISIBLE);
                    recyclerHolder.typeView.setMaxWidth(CJPayBasicUtils.getScreenWidth(wrappedContext) - CJPayBasicUtils.dipToPX(wrappedContext, 185.0f));
                    recyclerHolder.typeView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    recyclerHolder.typeView.setSingleLine(true);
                } else {
                    recyclerHolder.typeView.setVisibility(View.GONE);
                }
                // Shows the last four characters of the masked number; fewer than four hides the
                // view. For "****1234" (length 8), substring(4, 8) gives "1234".
                if (TextUtils.isEmpty(card.card_no_mask) || card.card_no_mask.length() <= 3) {
                    recyclerHolder.mantissaView.setVisibility(View.GONE);
                } else {
                    String substring = card.card_no_mask.substring(card.card_no_mask.length() - 4, card.card_no_mask.length());
                    recyclerHolder.mantissaView.setText(substring);
                    recyclerHolder.mantissaView.setVisibility(View.VISIBLE);
                }
                // Frozen cards get a tinted overlay whose color comes from a theme attribute; the
                // cast requires the overlay's background to be a ColorDrawable.
                if (card.isFreezeCard()) {
                    ((ColorDrawable) ZeusTransformUtils.preCheckCast(recyclerHolder.unableMaskView.getBackground(), ColorDrawable.class, "jaldalix.plugin.union")).setColor(CJPayThemeUtils.getColor(wrappedContext, ZeusTransformUtils.mapRes(R.attr.cj_pay_card_unable_mask_view_color, "attr", "cj_pay_card_unable_mask_view_color")));
                    recyclerHolder.unableMaskView.setVisibility(View.VISIBLE);
                } else {
                    recyclerHolder.unableMaskView.setVisibility(View.GONE);
                }
                // Each bind sets a new listener, replacing the one from the row's previous card,
                // so a tap always acts on the card bound last.
                recyclerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    final Context clickContext = (Context) ZeusTransformUtils.wrapperContextForParams(wrappedContext, Context.class, "jaldalix.plugin.union");

                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "3c5dca0161e8855685c12a1561c6c314") != null) {
                            return;
                        }
                        // The listener runs before the click check, so it is called even for taps
                        // that isClickValid rejects.
                        if (bankCardItemClickListener != null) {
                            bankCardItemClickListener.cardItemClick(card);
                        }
                        if (CJPayBasicUtils.isClickValid()) {
                            // The canOpenDetail flag from binding decides whether a tap may open the
                            // detail page.
                            if (clickContext != null && card != null && canOpenDetail) {
                                // Offline, a network error toast is shown (only if the host
                                // application context is there to supply the string) and the
                                // detail screen is not opened.
                                if (!CJPayBasicUtils.isNetworkAvailable(clickContext)) {
                                    if (CJPayHostInfo.applicationContext != null) {
                                        CJPayBasicUtils.displayToast(clickContext, ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_error, "string", "cj_pay_network_error")));
                                    }
                                    return;
                                }
                                Intent intent = new Intent(clickContext, CJPayBankCardDetailActivity.class);
                                // The card travels as a JSON string; the detail screen receives it
                                // together with the untied flag and the page scene.
                                intent.putExtra("CJPayKeyBankCardParams", card.toJsonString());
                                intent.putExtra("CJPayKeyUntiedBankCard", isShowUntiedBankCard);
                                intent.putExtra("cj_pay_key_page_scenes", pageScenes);
                                ZeusTransformUtils.startActivity(clickContext, intent, "jaldalix.plugin.union");
                                // The add/remove animation runs only when the context is an
                                // Activity; other contexts just start the screen.
                                if (ZeusTransformUtils.instanceOf(clickContext, Activity.class)) {
                                    CJPayActivityUtils.executeActivityAddOrRemoveAnimation((Activity) ZeusTransformUtils.preCheckCast(clickContext, Activity.class, "jaldalix.plugin.union"));
                                }
                            }
                        }
                    }
                });
                setItemBg(recyclerHolder.itemView, card, wrappedContext);
            }
        }
    }

    public void setBankCardItemClickListener(BankCardItemClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "fa9c0b7b14322a9c29dcbab7bee4b3ac") == null) {
            // The listener is passed through ZeusTransformUtils before it is stored, and it is
            // then used by every row's click handler.
            this.bankCardItemClickListener = (BankCardItemClickListener) ZeusTransformUtils.wrapperContextForParams(listener, BankCardItemClickListener.class, "jaldalix.plugin.union");
        }
    }

    public void setPageScenes(String pageScenes) {
        this.pageScenes = pageScenes;
    }

    public void setShowUntiedBankCard(boolean isShowUntiedBankCard) {
        this.isShowUntiedBankCard = isShowUntiedBankCard;
    }

    /**
     * Drops the listener and sets the page scene to an empty string, so later detail screens get
     * "" instead of the old scene; the card list and untied flag are kept.
     */
    public void release() {
        this.bankCardItemClickListener = null;
        this.pageScenes = "";
    }
}
