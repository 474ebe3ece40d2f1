/*
 * Holds a DefaultAuthChecker and removes given URLs from AuthUrlCache.cachedUrls.
 */
package fennovio.optional.union

object UrlRecorder {

    var recorder = DefaultAuthChecker()

    fun removeCachedUrl(url: String) {
        AuthUrlCache.cachedUrls.remove(url)
    }
}
