/*
 * Contract for a component that reports readiness and can be released.
 */
package fennovio.optional.union

interface PayController {
    fun isReady(): Boolean
    fun release()
}
