/*
 * Declares a check deciding whether a target may serve a bridge request.
 */
package fennovio.optional.union

interface BridgeAuthenticator<T> {
    fun auth(target: T, bridgeRequest: BridgeRequest): Boolean
}
