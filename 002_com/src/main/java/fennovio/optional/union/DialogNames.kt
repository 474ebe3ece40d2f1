/*
 * Holds one private dialog name constant, usable only inside this file.
 */
@file:JvmName("DialogNames")

package fennovio.optional.union

private const val dialogName = "AccountForbiddenDialog"
