// The page urls whose bridge access was granted; a page that starts loading again drops its url (UrlRecorder.removeCachedUrl).
package fennovio.optional.union

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object AuthUrlCache {
    val cachedUrls: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
}
