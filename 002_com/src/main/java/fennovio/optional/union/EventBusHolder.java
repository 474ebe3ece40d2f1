/*
 * Builds one process-wide greenrobot EventBus, reached through getEventBus, whose subscriber index
 * is filled in a static block. The index maps each registered subscriber class to a
 * SubscriberInfo, so EventBus can look up subscriber methods from this table rather than by
 * reflection. Both registered activity classes carry empty method lists and ask EventBus to check
 * their superclasses as well.
 */
package fennovio.optional.union;

import com.volcengine.zeus.activity.GeneratePluginActivity;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusHolder {
    /**
     * Created when the class is first loaded; every caller of getEventBus shares this instance.
     */
    private static final EventBus eventBus = EventBus.builder().addIndex(new PluginEventBusIndex()).build();

    public static EventBus getEventBus() {
        return eventBus;
    }

    public static class PluginEventBusIndex implements SubscriberInfoIndex {
        private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

        static {
            addSubscriberInfo(new SimpleSubscriberInfo(GeneratePluginAppCompatActivity.class, true, new SubscriberMethodInfo[]{
            }));
            addSubscriberInfo(new SimpleSubscriberInfo(GeneratePluginActivity.class, true, new SubscriberMethodInfo[]{
            }));


        }

        private PluginEventBusIndex() {
        }

        private static void addSubscriberInfo(SubscriberInfo info) {
            // The map key comes from the wrapped info's getSubscriberClass, so a second entry for
            // the same class replaces the first.
            info = (SubscriberInfo) ZeusTransformUtils.wrapperContextForParams(info, SubscriberInfo.class, "jaldalix.plugin.union");
            subscriberInfos.put(info.getSubscriberClass(), info);
        }

        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            // Classes never added give null here, as do lookups before any entry exists.
            SubscriberInfo info = (SubscriberInfo) ZeusTransformUtils.preCheckCast(subscriberInfos.get(subscriberClass), SubscriberInfo.class, "jaldalix.plugin.union");
            if (info != null) {
                return info;
            } else {
                return null;
            }
        }
    }
}
