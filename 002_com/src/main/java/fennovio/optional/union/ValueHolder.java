/*
 * Pairs a final result value with a RequestError source, which is stored after passing through
 * ZeusTransformUtils.wrapperContextForParams.
 */
package fennovio.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ValueHolder<T> {
    public final T value;
    public RequestError source;

    public ValueHolder(RequestError exception, T value) {
        this.source = (RequestError) ZeusTransformUtils.wrapperContextForParams(exception, RequestError.class, "jaldalix.plugin.union");
        this.value = value;
    }
}
