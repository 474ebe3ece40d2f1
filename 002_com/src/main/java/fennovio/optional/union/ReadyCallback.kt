package fennovio.optional.union

/** Told once the web pages a caller opened have all closed. */
interface ReadyCallback {
    fun onReady()
}
