/*
 * Shared holder for the risk and login maps, the result handler and payMode; reset clears
 * everything except payMode.
 */
package fennovio.optional.union

class PayConfig {


    var riskInfoParams: Map<String, String>? = null

    var loginParams: Map<String, String>? = null

    var handler: PayResultHandler? = null
    var payMode: Int = 104

    fun reset() {
        riskInfoParams = null
        loginParams = null
        handler = null
    }

}
