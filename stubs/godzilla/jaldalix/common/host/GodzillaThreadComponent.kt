// Stand-in for the Godzilla crash SDK's thread monitor component (keeps its stack size setting).
package jaldalix.common.host

class GodzillaThreadComponent(val threadStackSize: Int)
