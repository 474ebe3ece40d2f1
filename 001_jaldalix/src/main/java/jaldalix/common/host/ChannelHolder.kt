/*
 * Keeps a single BaseChannel instance, created on first access to the object.
 */
package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.main.BaseChannel

object ChannelHolder {
    val channel = BaseChannel()
}
