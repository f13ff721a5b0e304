// Stand-in for the host's channel helpers (fleet.util.channels).
package fleet.util.channels

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/** One unbounded channel, as its sending side and its receiving side. */
fun <T> channels(): Pair<SendChannel<T>, ReceiveChannel<T>> = Channel<T>(Channel.UNLIMITED).let { it to it }
