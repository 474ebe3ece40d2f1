/*
 * Holds one red-dot entry: its type, a count and optional extra text.
 */
package fennovio.optional.union

class InfoItem(val type: Int, val count: Int, val extra: String? = null) {

}
