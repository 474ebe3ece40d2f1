/*
 * Runs a list of ChainFilters in insertion order, and each filter decides whether to continue by
 * calling proceed again. The index cursor lives on the chain, so one run must finish and reset be
 * called before the next run starts, as FilteredAuthenticator.evaluate does.
 */
package fennovio.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterChain<T> {
    private static final boolean UNUSED_FLAG = false;

    private List<ChainFilter> filters;

    private int index;

    private final boolean defaultResult;

    public void reset() {
        index = 0;
    }

    public FilterChain() {
        // Without an argument, running off the end of the chain yields false.
        defaultResult = UNUSED_FLAG;
        filters = new ArrayList<>();
        index = 0;
    }

    public FilterChain(boolean def) {
        defaultResult = def;

        filters = new ArrayList<>();
        index = 0;
    }

    public FilterChain addFilter(ChainFilter filter) {

        filter = (ChainFilter) ZeusTransformUtils.wrapperContextForParams(filter, ChainFilter.class, "jaldalix.plugin.union");
        filters.add(filter);
        return this;
    }


    public boolean proceed(T target, BridgeRequest request) {
        // Reached when every filter has proceeded, or when the list is empty, so the fallback
        // decides the result.
        if (index == filters.size()) {
            return defaultResult;
        }
        // The index is advanced before apply so that a nested proceed call reaches the next filter
        // rather than this one.
        ChainFilter<T> filter = (ChainFilter<T>) ZeusTransformUtils.preCheckCast(filters.get(index++), ChainFilter.class, "jaldalix.plugin.union");

        return filter.apply(target, request, this);

    }
}
