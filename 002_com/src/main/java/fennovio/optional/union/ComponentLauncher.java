/*
 * Starts a component chosen by class name. launch wraps the context for the plugin and loads the
 * class named by getTargetClassName() through ZeusTransformUtils. It creates an instance with the
 * no-argument constructor and passes it the context and the request's intent, but only if the
 * instance implements LaunchCallback. Any exception ends the launch quietly.
 */
package fennovio.optional.union;

import android.content.Context;
import android.content.Intent;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ComponentLauncher extends BaseLauncher {

    @Override
    public void launch(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        String component = getTargetClassName();

        try {
            Class<?> aClass = ZeusTransformUtils.forName(component, "jaldalix.plugin.union");
            Object launcher = aClass.newInstance();
            if (ZeusTransformUtils.instanceOf(launcher, LaunchCallback.class)) {
                ((LaunchCallback) ZeusTransformUtils.preCheckCast(launcher, LaunchCallback.class, "jaldalix.plugin.union")).onLaunch(context, getRequest().getIntent());
            }
        } catch (Exception ignore) {
        }
    }

    public interface LaunchCallback {
        void onLaunch(Context context, Intent intent);
    }
}
