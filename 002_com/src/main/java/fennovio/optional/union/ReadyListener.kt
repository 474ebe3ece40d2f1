/*
 * Single no-argument callback that implementers use to react to a ready signal.
 */
package fennovio.optional.union

interface ReadyListener {
    fun onReady()
}
