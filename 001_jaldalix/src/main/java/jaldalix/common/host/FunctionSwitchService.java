package jaldalix.common.host;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.base.impl.settings.FunctionSwitchInfo;

/**
 * The game's feature switches (FunctionManager.BASE_URL).
 */
public interface FunctionSwitchService {
    @GET("/gsdk/function_switch")
    Call<FunctionSwitchInfo> getFunctionSwitch(@Query("is_host") boolean isHost);
}
