package fennovio.optional.union

/**
 * The pay page's bridge settings holder; WXH5PayActivity makes one on its first resume.
 */
class BridgeConfig
