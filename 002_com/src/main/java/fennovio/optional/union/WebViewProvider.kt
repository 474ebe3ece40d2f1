package fennovio.optional.union

/**
 * Set on JsBridgeManager by a host that supplies its own WebViews.
 */
interface WebViewProvider
