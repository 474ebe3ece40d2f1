package fennovio.optional.union

/**
 * The bridge module a drawer web page binds for the drawer itself; it offers the page no methods
 * of its own.
 */
class DrawerBridgeModule
