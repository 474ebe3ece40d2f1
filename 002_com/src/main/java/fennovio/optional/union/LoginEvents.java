/*
 * Builds a ParamHolder from a result code and message and posts it on the default EventBus,
 * wrapped in a LoginUserInfoData. postEventWithExtra also attaches an AccountInfo detail that
 * carries the age type, while postEvent leaves detail unset.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts login outcomes to EventBus subscribers as LoginUserInfoData events built with type 4.
 */
public class LoginEvents {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void postEventWithExtra(int code, String message, int age) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code, message, age}, null, changeQuickRedirect, true, "2b1e9653fa5d2e9863538ede6a9538bb");
        if (proxyResult != null) {
            return;
        }
        ParamHolder paramHolder = new ParamHolder();
        paramHolder.message=message;
        paramHolder.code =code ;

        // A fresh AccountInfo is created on each call, and only its age type is set, so its other
        // fields keep their defaults.
        paramHolder.detail = new AccountInfo();
        paramHolder.detail.setAgeType(age);
        LoginUserInfoData event = new LoginUserInfoData(paramHolder,4);
        // post delivers the event only to subscribers registered at that moment; it is not kept as
        // a sticky event for subscribers that register later.
        EventBus.getDefault().post(event);
    }


    public static void postEvent(int code, String message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{code, message}, null, changeQuickRedirect, true, "40071be81036e2563e87cf0b6a155802");
        if (proxyResult != null) {
            return;
        }

        ParamHolder paramHolder = new ParamHolder();
        paramHolder.message=message;
        paramHolder.code =code ;

        LoginUserInfoData event = new LoginUserInfoData(paramHolder,4);
        EventBus.getDefault().post(event);
    }

}
