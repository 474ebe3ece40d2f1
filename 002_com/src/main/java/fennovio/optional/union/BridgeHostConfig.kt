package fennovio.optional.union

/**
 * Hosts whose pages may call the bridge's protected methods (a host matches itself and its
 * subdomains).
 */
class BridgeHostConfig(val safeHosts: List<String>)
