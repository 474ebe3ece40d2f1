/*
 * Holds checkout state that the counter screens share. Static fields keep the checkout and
 * trade-confirm responses, host info, insufficient-card data, two copies of the chosen payment
 * method and the combine-pay flags, and each instance keeps its own selection and bind-card
 * voucher. getCJPayPayTypeItemInfo parses the "bytepay" pay type from checkoutResponseBean and
 * caches it. getCreditPayVoucherScrollPos searches that result for the chosen credit-pay voucher
 * and turns its index into a pixel offset through getChooseCreditPayVoucherScrollPos. The
 * getSelect* accessors read the two stored method copies and mostly prefer the without-checkbox
 * one.
 */
package com.android.ttcjpaysdk.integrated.counter.beans;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.CreditPayMethods;
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo;
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareData {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static List<Activity> counterActivities = new ArrayList();
    public static CounterResponseBean checkoutResponseBean = null;
    public static CounterTradeConfirmResponseBean tradeConfirmResponseBean = null;
    public static CJPayHostInfo hostInfo = null;
    public static ArrayList<String> insufficientCardIds = null;
    public static ArrayList<String> combineInsufficientCardIds = null;
    public static String insufficientTipStr = "";
    public static String creditPayActivateCode = "";
    /**
     * A copy rebuilt from JSON in setCJPayPaymentMethodInfo, so later edits to the caller's object
     * do not reach it.
     */
    private static PaymentMethodInfo mSelectMethodInfo;
    /**
     * A copy like mSelectMethodInfo. getSelectMethod, getSelectCardType and getSelectTitle read it
     * first, and releaseSelectMethodInfoWithoutCheckbox clears it.
     */
    private static PaymentMethodInfo mSelectMethodInfoWithoutCheckbox;
    public PaymentMethodInfo selectPaymentMethodInfo = new PaymentMethodInfo();
    public PaymentMethodInfo selectDetailMethodInfo = new PaymentMethodInfo();
    public boolean isAddBankCard = false;
    public boolean isItemOnclickEnable = true;
    public boolean isMethodItemOnclickEnable = true;
    public boolean isShowInsufficient = false;
    public boolean updateDataAndView = false;
    public JSONObject bindCardVoucher = null;
    /**
     * Cached result of getCJPayPayTypeItemInfo. It stays null until a "bytepay" entry is parsed or
     * the setter is called.
     */
    private static PayTypeItemInfo cJPayPayTypeItemInfo;
    /**
     * -1 means not computed yet. getCreditPayVoucherScrollPos fills it once and keeps it until the
     * setter resets it to -1.
     */
    private static int creditPayVoucherScrollPos = -1;
    private static boolean isCombinePay = false;
    private static String combineType;

    public static void setCJPayPayTypeItemInfo(PayTypeItemInfo payTypeItemInfo) {
        cJPayPayTypeItemInfo = payTypeItemInfo;
    }

    //返回一个pay_type的内容
    public static PayTypeItemInfo getCJPayPayTypeItemInfo() {
        // When PatchProxy returns a result, that result replaces the method body. The other
        // methods that call PatchProxy follow the same pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "98c540dd7dbb707271e5b814d0d3f5aa");
        if (result != null) {
            return (PayTypeItemInfo) result.result;
        }
        // The cached value wins, so a later checkoutResponseBean is not seen until the cache is
        // cleared with setCJPayPayTypeItemInfo(null).
        if (cJPayPayTypeItemInfo != null) {
            return cJPayPayTypeItemInfo;
        }
        if (checkoutResponseBean != null) {
            for (Object item : checkoutResponseBean.data.paytype_items) {
                TypeItems typeItems = (TypeItems) ZeusTransformUtils.preCheckCast(item, TypeItems.class,
                        "jaldalix.plugin.union");
                // Only the first item whose ptcode is "bytepay" is used. Its paytype_item_info
                // JSON is parsed into a PayTypeItemInfo and cached.
                if ("bytepay".equals(typeItems.ptcode)) {
                    cJPayPayTypeItemInfo = (PayTypeItemInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(typeItems.paytype_item_info,
                            PayTypeItemInfo.class), PayTypeItemInfo.class, "jaldalix.plugin.union");
                    return cJPayPayTypeItemInfo;
                }
            }
        }
        // With no response or no "bytepay" entry, a fresh empty object is returned and nothing is
        // cached, so the next call searches again.
        return new PayTypeItemInfo();
    }

    public static void setCreditPayVoucherScrollPos(int creditPayVoucherScrollPos) {
        ShareData.creditPayVoucherScrollPos = creditPayVoucherScrollPos;
    }

    //拿到选中支付券进行滑动的位置
    public static int getCreditPayVoucherScrollPos(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "5d9e7bb56c970cf47c87939974a31394");
        if (result != null) {
            return (Integer) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        // The search runs only while the cache is still -1. If the wrapped context is null, the
        // stored value, possibly -1, is returned unchanged.
        if (creditPayVoucherScrollPos == -1 && wrappedContext != null) {
            PayTypeItemInfo payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo();
            int i;
            // Stops at the first sub pay type equal to "credit_pay". i reaches the list size only
            // when none matched.
            for (i = 0; i < payTypeItemInfo.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.size(); i++) {
                SubPayTypeInfo subPayTypeInfo = (SubPayTypeInfo) ZeusTransformUtils.preCheckCast(payTypeItemInfo.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.get(i),
                        SubPayTypeInfo.class, "jaldalix.plugin.union");
                if ("credit_pay".equals(subPayTypeInfo.sub_pay_type)) {
                    int j;
                    for (j = 0; j < subPayTypeInfo.pay_type_data.credit_pay_methods.size(); j++) {
                        if (((CreditPayMethods) ZeusTransformUtils.preCheckCast(subPayTypeInfo.pay_type_data.credit_pay_methods.get(j),
                                CreditPayMethods.class, "jaldalix.plugin.union")).choose) {
                            // The first method with choose set is used. Its index and the method
                            // count are passed on to compute the offset.
                            creditPayVoucherScrollPos = getChooseCreditPayVoucherScrollPos(wrappedContext, j,
                                    subPayTypeInfo.pay_type_data.credit_pay_methods.size());
                            break;
                        }
                    }
                    // no chosen voucher: no scrolling
                    if (j == subPayTypeInfo.pay_type_data.credit_pay_methods.size()
                            || subPayTypeInfo.pay_type_data.credit_pay_methods.size() == 0) {
                        creditPayVoucherScrollPos = 0;
                    }
                    // Leaving here keeps i below the list size, so the check below does not
                    // replace the offset just found.
                    break;
                }
            }
            // no credit_pay entry: no scrolling
            if (i == payTypeItemInfo.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.size()
                    || payTypeItemInfo.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.size() == 0) {
                creditPayVoucherScrollPos = 0;
            }
        }
        return creditPayVoucherScrollPos;
    }
    //计算选中支付券位置

    public static int getChooseCreditPayVoucherScrollPos(Context context, int scrollPos, int creditSum) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, scrollPos, creditSum}, null,
                changeQuickRedirect, true, "5b352b237140828ce627e44bd18b169d");
        if (result != null) {
            return (Integer) result.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.union");
        // Index 0, the first voucher, keeps 0, so no scrolling happens.
        int position = 0;
        // The usable width is the screen width minus a 52dp margin. The offsets below are measured
        // against it.
        int screenWidth = CJPayBasicUtils.getScreenWidth(wrappedContext) - CJPayBasicUtils.dipToPX(wrappedContext, 52.0f);
        if (scrollPos != 0) {
            if (scrollPos == creditSum - 1) {
                // For the last voucher, the scroll is (scrollPos + 1) * (16dp + 120dp) plus
                // scrollPos*8dp minus the usable width, and it never goes below 0. At 1px per dp with a
                // 360px screen, the usable width is 308. With scrollPos 3 of 4, that gives 4 * 136
                // + 24 - 308 = 260.
                position = ((scrollPos + 1) * (CJPayBasicUtils.dipToPX(wrappedContext, 16.0f) + CJPayBasicUtils.dipToPX(wrappedContext, 120.0f))) + (scrollPos * CJPayBasicUtils.dipToPX(wrappedContext, 8.0f)) - screenWidth;
                if (position < 0) {
                    position = 0;
                }
            } else {
                // For an index other than the last, a voucher starts at index * (120dp + 8dp).
                // Adding half a voucher and subtracting half the usable width centres it. At 1px
                // per dp with a 360px screen, index 1 gives 128 + 60 - 154 = 34. A negative result
                // is raised to 0.
                position = (scrollPos * (CJPayBasicUtils.dipToPX(wrappedContext, 120.0f) + CJPayBasicUtils.dipToPX(wrappedContext, 8.0f))) + (CJPayBasicUtils.dipToPX(wrappedContext, 120.0f) / 2) - (screenWidth / 2);
                if (position < 0) {
                    position = 0;
                }
            }
        }
        return position;
    }

    /**
     * Replaces any earlier voucher with a new object holding the three fields. If a put throws,
     * the error is printed and the object keeps only the fields already set.
     */
    public void setBindCardVoucher(String cardAddExt, String bankCode, String cardType) {
        if (PatchProxy.proxy(new Object[]{cardAddExt, bankCode, cardType}, this, changeQuickRedirect, false,
                "0d4838e5c8fd9689eda46ad0cd23e1a8") != null) {
            return;
        }
        try {
            bindCardVoucher = new JSONObject();
            bindCardVoucher.put("card_add_ext", cardAddExt);
            bindCardVoucher.put("bank_code", bankCode);
            bindCardVoucher.put("card_type", cardType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the voucher as JSON text. If setBindCardVoucher was never called on this instance,
     * it returns an empty string.
     */
    public String getBindCardVoucher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "68fbef1b6228a231e62935f2254881f9");
        if (result != null) {
            return (String) result.result;
        }
        if (bindCardVoucher != null) {
            return bindCardVoucher.toString();
        }
        return "";
    }

    public static boolean isIsCombinePay() {
        return isCombinePay;
    }

    /**
     * Plain static flag with no checks. It stays set across screens until it is set again.
     */
    public static void setIsCombinePay(boolean combinePay) {
        isCombinePay = combinePay;
    }

    public static void setCombineType(String type) {
        combineType = type;
    }

    public static String getCombineType() {
        return combineType;
    }

    public static void setCJPayPaymentMethodInfo(PaymentMethodInfo paymentMethodInfo) {
        if (PatchProxy.proxy(new Object[]{paymentMethodInfo}, null, changeQuickRedirect, true,
                "7ea5e0a8f9a9c8fbdfd334aa64dcff10") != null) {
            return;
        }
        // The JSON round trip stores a separate object rather than the caller's reference.
        mSelectMethodInfo = (PaymentMethodInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(CJPayJsonParser.toJsonObject(paymentMethodInfo),
                PaymentMethodInfo.class), PaymentMethodInfo.class, "jaldalix.plugin.union");
    }

    //保存一个无勾选态的一级支付方式 PaymentMethodInfo 对象的副本

    public static void setSelectMethodInfoWithoutCheckbox(PaymentMethodInfo paymentMethodInfo) {
        if (PatchProxy.proxy(new Object[]{paymentMethodInfo}, null, changeQuickRedirect, true,
                "366f8d1d84b7a8fff2e2ea10b12758e2") != null) {
            return;
        }
        // Same round trip as setCJPayPaymentMethodInfo, stored in the without-checkbox slot.
        mSelectMethodInfoWithoutCheckbox = (PaymentMethodInfo) ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(CJPayJsonParser.toJsonObject(paymentMethodInfo),
                PaymentMethodInfo.class), PaymentMethodInfo.class, "jaldalix.plugin.union");
    }

    public static String getSelectMethod() {
        // The without-checkbox copy is used only when its paymentType is non-null. Otherwise it
        // falls back to mSelectMethodInfo, and returns null when neither has a paymentType.
        if (mSelectMethodInfoWithoutCheckbox == null || mSelectMethodInfoWithoutCheckbox.paymentType == null) {
            PaymentMethodInfo paymentMethodInfo = mSelectMethodInfo;
            if (paymentMethodInfo == null || paymentMethodInfo.paymentType == null) {
                return null;
            }
            return mSelectMethodInfo.paymentType;
        }
        return mSelectMethodInfoWithoutCheckbox.paymentType;
    }

    public static String getSelectCardType() {
        // Unlike getSelectMethod, this picks a copy by whether it exists, not by its fields. The
        // chosen copy's card is read directly, so it must be set.
        if (mSelectMethodInfoWithoutCheckbox != null) {
            return mSelectMethodInfoWithoutCheckbox.card.card_type;
        }
        if (mSelectMethodInfo != null) {
            return mSelectMethodInfo.card.card_type;
        }
        return null;
    }

    public static String getSelectTitle() {
        // Chooses a copy by whether it exists, as getSelectCardType does. A null title on the
        // without-checkbox copy is returned rather than falling back.
        if (mSelectMethodInfoWithoutCheckbox != null) {
            return mSelectMethodInfoWithoutCheckbox.title;
        }
        if (mSelectMethodInfo != null) {
            return mSelectMethodInfo.title;
        }
        return null;
    }

    public static String getSelectCardName() {
        // Reads only mSelectMethodInfo and ignores the without-checkbox copy.
        if (mSelectMethodInfo != null) {
            return mSelectMethodInfo.card.bank_name;
        }
        return null;
    }

    public static void releaseSelectMethodInfoWithoutCheckbox() {
        // Afterwards the getSelect* accessors fall back to mSelectMethodInfo.
        mSelectMethodInfoWithoutCheckbox = null;
    }

    public static PaymentMethodInfo getSelectPaymentMethodInfo() {
        // Returns the stored copy itself, so a caller that edits it changes the shared selection.
        return ShareData.mSelectMethodInfo;
    }
}
