package fennovio.optional.union

/**
 * Domains whose pages may call the bridge's protected methods, as the settings' "safe_domain"
 * lists them: "https://host" admits that scheme only, a bare "host" any scheme; a domain admits
 * itself and its subdomains.
 */
class BridgeHostConfig(val safeDomains: List<String>)
