/*
 * Exposes one read-only flag telling whether the implementer is enabled.
 */
package fennovio.optional.union

interface Toggleable {
    val isEnabled: Boolean
}
