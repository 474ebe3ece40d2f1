package fennovio.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.impl.api.MsgCountResponse;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;

/**
 * The user's unread customer-service message count: query() asks the customer-service server for
 * it and posts it to the LiveData that every caller observes.
 */
public class UnreadMsgManager {
    private static final String TAG = "UnreadMsgManager";

    public static final UnreadMsgManager instance = new UnreadMsgManager();

    private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();

    private UnreadMsgManager() {
    }

    public LiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    /** Asks for the logged-in user's count; a failed request leaves the last count as it is. */
    public void query() {
        CustomerMsgApi api = ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(CustomerServiceConstants.BASE_URL)
                .create(CustomerMsgApi.class);
        UnionManager manager = UnionManager.getInstance();
        api.getMsgCount(String.valueOf(manager.getUnionConfig().appId), manager.getSdkOpenId(),
                CustomerServiceConstants.SDK_NAME).enqueue(new Callback<MsgCountResponse>() {
            @Override
            public void onResponse(Call<MsgCountResponse> call, SsResponse<MsgCountResponse> response) {
                MsgCountResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    unreadCount.postValue(body.getCount());
                } else {
                    ALogger.w(TAG, "query unread count failed: " + body);
                }
            }

            @Override
            public void onFailure(Call<MsgCountResponse> call, Throwable t) {
                ALogger.w(TAG, "query unread count failed: " + t);
            }
        });
    }
}
