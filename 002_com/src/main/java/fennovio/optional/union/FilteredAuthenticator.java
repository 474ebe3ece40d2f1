/*
 * Authenticates a host and bridge request by running a FilterChain built through addFilter; with
 * no filters, or when every filter proceeds, the result is the chain's default, false.
 */
package fennovio.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class FilteredAuthenticator<T> implements BridgeAuthenticator<T> {
    protected FilterChain<T> chain;

    public FilteredAuthenticator() {
        chain = new FilterChain<>();
    }

    public boolean evaluate(T host, BridgeRequest request) {
        boolean result = chain.proceed(host, request);
        // Rewinds the cursor so the next auth call starts again at the first filter.
        chain.reset();
        return result;
    }

    @Override
    public boolean auth(T host, BridgeRequest request) {
        return evaluate(host, request);
    }

    public FilteredAuthenticator<T> addFilter(ChainFilter<T> filter) {

        filter = (ChainFilter<T>) ZeusTransformUtils.wrapperContextForParams(filter, ChainFilter.class, "jaldalix.plugin.union");
        chain.addFilter(filter);

        return this;
    }
}
