/*
 * One step of a FilterChain; it returns the decision, optionally after calling proceed to continue
 * down the chain.
 */
package fennovio.optional.union;

public interface ChainFilter<T> {
    boolean apply(T target, BridgeRequest request, FilterChain<T> chain);
}
