package fennovio.optional.union;

import android.app.Application;
import android.content.Context;

import com.bytedance.crash.ICommonParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The session's context and the common params the app handed in at init.
 */
public class SessionInfo {
    private final Context context;
    private final ICommonParams commonParams;

    public SessionInfo(Context context, ICommonParams commonParams) {
        this.context = context;
        this.commonParams = commonParams;
    }

    /**
     * Never null: an empty map when no params were handed in.
     */
    public Map<String, Object> getCommonParams() {
        Map<String, Object> params = commonParams == null ? null : commonParams.getCommonParams();
        return params == null ? new HashMap<String, Object>() : params;
    }

    public String getProcessName() {
        String name = Application.getProcessName();
        return name == null ? context.getPackageName() : name;
    }
}
