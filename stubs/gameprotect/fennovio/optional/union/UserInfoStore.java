// Stand-in for the gameprotect SDK's user-info store: keeps the device ids and user ids the game reported, in memory.
package fennovio.optional.union;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserInfoStore {
    private static final UserInfoStore INSTANCE = new UserInfoStore();
    private final Map<String, String> pairs = new LinkedHashMap<>();
    private String userInfo;

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    public synchronized void recordPair(String key, String value) {
        pairs.put(key, value);
    }

    public synchronized void recordUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
