/*
 * A single flag is shared by clearRedDot, process and reset, and it stays set across calls until
 * reset; process never returns null.
 */
package fennovio.optional.union

/**
 * 类型掩码过滤器：收到类型 64 的清除后，将信息的数量置为 0
 */
class TypeMaskFilter : RedDotFilters.RedDotHandler {
    private var active = false
    override fun process(info: InfoItem): InfoItem? {
        return if (active) InfoItem(info.type, 0) else info
    }

    override fun reset() {
        active = false
    }

    override fun clearRedDot(type: Int) {
        if (type == 64) active = true
    }
}
