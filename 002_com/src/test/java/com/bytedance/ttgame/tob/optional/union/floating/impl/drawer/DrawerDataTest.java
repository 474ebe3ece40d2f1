package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm.VipCouponsViewModel;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm.GameGiftViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import fennovio.optional.union.CollectGiftResponse;
import fennovio.optional.union.GiftListResponse;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import jaldalix.android.support.v4.app.FragmentActivity;
import stubserver.FloatingRoutes;
import stubserver.StubServer;

/**
 * The drawer's data through its view models and the stub server: collecting a gift answers its
 * code (once; an empty stock refuses), collecting a coupon marks it collected, search hints match
 * what was typed.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerDataTest {

    @Before
    public void start() {
        StubServer.start();
        FloatingRoutes.reset();
    }

    private static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 5000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return value.get();
    }

    private static <T> T valueOf(LiveData<T> live) {
        Object[] seen = {null};
        live.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T t) {
                seen[0] = t;
            }
        });
        @SuppressWarnings("unchecked")
        T result = await(() -> (T) seen[0]);
        return result;
    }

    @Test
    public void collectingAGiftAnswersItsCodeOnceAndAnEmptyStockRefuses() {
        GameGiftViewModel gifts = new GameGiftViewModel(RuntimeEnvironment.getApplication());
        gifts.fetchGifts();
        GiftListResponse list = await(() -> gifts.getGiftData().getValue());
        assertNotNull(list);
        assertEquals(2, list.getGiftItemList().size());

        ApiResponse<Response<CollectGiftResponse>> first = valueOf(gifts.requestGift(101));
        String code = first.body.data.getCdKey();
        assertTrue(code.startsWith("GIFT-101-"));
        ApiResponse<Response<CollectGiftResponse>> again = valueOf(gifts.requestGift(101));
        assertEquals(code, again.body.data.getCdKey());

        ApiResponse<Response<CollectGiftResponse>> empty = valueOf(gifts.requestGift(102));
        assertEquals(5001, empty.body.code);
    }

    @Test
    public void collectingACouponAndSearchHints() {
        VipCouponsViewModel coupons = new VipCouponsViewModel();
        ApiResponse<BaseResponse> collected = valueOf(coupons.collectVipCoupon(201L));
        assertEquals(0, collected.body.code);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        coupons.searchHint(page, "off", 7, 10);
        VipCouponsViewModel.SearchSuggestionsData hints = await(() -> coupons.getSuggestionsLiveData().getValue());
        assertEquals(7, hints.getReqId());
        assertEquals(2, hints.getList().size());
    }
}
