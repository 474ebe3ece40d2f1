package fennovio.optional.union

/**
 * The host signals completion, and FennoVioManager then dispatches payMode and resets
 * callbackParams.
 */
interface PayCallback {
    fun onComplete()
}
