// Collection helpers of the SDK.
package fennovio.optional.union;

import java.util.Collection;

final class SdkCollections {

    private SdkCollections() {
    }

    static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
