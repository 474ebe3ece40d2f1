package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public class AuthRuleCache extends BaseAuthInterceptor<String, AuthRule> {

    public static ChangeQuickRedirect patchRedirect;

    private AuthRuleCache(BaseAuthChecker<String, AuthRule> authChecker) {
        super(authChecker);
    }

    public static AuthRuleCache getInstance() {
        return AuthRuleCacheHolder.INSTANCE;
    }

    public static class AuthRuleCacheHolder {
        /**
         * Uses the recorder from UrlRecorder when one exists, else DefaultAuthChecker. The
         * choice is made once, when this holder loads.
         */
        public static AuthRuleCache INSTANCE = new AuthRuleCache(UrlRecorder.INSTANCE.getRecorder() == null ? new DefaultAuthChecker() : UrlRecorder.INSTANCE.getRecorder());

        private AuthRuleCacheHolder() {
        }
    }
}
