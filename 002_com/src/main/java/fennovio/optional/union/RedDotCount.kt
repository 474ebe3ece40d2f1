package fennovio.optional.union

/**
 * The count of one red-dot type.
 */
class RedDotCount(private val value: Int) {
    fun count(): Int = value
}
