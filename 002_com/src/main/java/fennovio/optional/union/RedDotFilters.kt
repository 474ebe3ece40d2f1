package fennovio.optional.union

/**
 * The filters a red-dot count passes through before the drawer shows it.
 */
object RedDotFilters {

    interface RedDotHandler {
        fun process(info: InfoItem): InfoItem?

        fun reset()

        fun clearRedDot(type: Int)
    }
}
