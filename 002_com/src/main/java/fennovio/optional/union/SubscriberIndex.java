/*
 * Fills maps supplied by the caller: classes to ServiceRegistry, and names to classes.
 */
package fennovio.optional.union;

import java.util.Map;

public interface SubscriberIndex {
    void getSubscriberInfoMap(Map<Class<?>, ServiceRegistry> map, String s);

    void getSubscriberClassMap(Map<String, Class<?>> map);
}
