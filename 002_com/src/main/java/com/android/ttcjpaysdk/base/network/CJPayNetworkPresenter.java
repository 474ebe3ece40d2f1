/*
 * Keeps the requests started by one owner so that they can all be cancelled together. addRequest
 * appends each request and bounds the list by cancelling and removing the oldest entry.
 * cancelRequest cancels every held request and empties the list.
 */
package com.android.ttcjpaysdk.base.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CJPayNetworkPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int maxCount = 30;
    protected ArrayList<ICJPayRequest> requestList;

    public CJPayNetworkPresenter() {
        this.requestList = new ArrayList<>();
    }

    public void addRequest(ICJPayRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "c68f68b07f960278daec19910891b779") != null) {
            return;
        }
        ICJPayRequest wrappedRequest = (ICJPayRequest) ZeusTransformUtils.wrapperContextForParams(request, ICJPayRequest.class, "jaldalix.plugin.union");
        if (this.requestList != null) {
            // The size is checked before adding, so the list can hold 31 entries. At 31, the next
            // add cancels and drops index 0 and then appends, which leaves 31 again.
            if (this.requestList.size() > 30) {
                ((ICJPayRequest) ZeusTransformUtils.preCheckCast(this.requestList.get(0), ICJPayRequest.class, "jaldalix.plugin.union")).cancel();
                this.requestList.remove(0);
            }
            this.requestList.add(wrappedRequest);
        }
    }

    public void cancelRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "14911076336973e1da587f7f5f6edbb1") != null) {
            return;
        }
        if (this.requestList != null) {
            Iterator<ICJPayRequest> iterator = this.requestList.iterator();
            while (iterator.hasNext()) {
                ICJPayRequest request = (ICJPayRequest) ZeusTransformUtils.preCheckCast(iterator.next(), ICJPayRequest.class, "jaldalix.plugin.union");
                // Null entries are skipped, not cancelled.
                if (request != null) {
                    request.cancel();
                }
            }
            // Clearing after cancelling drops every reference, so a later cancelRequest will not
            // touch these requests again.
            this.requestList.clear();
        }
    }
}
