// Stand-in for the host's RPC (fleet.rpc.core): a flow handed across the RPC boundary.
package fleet.rpc.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class RpcFlow<T>(flow: Flow<T>) {
  companion object {
    fun <T> empty() = RpcFlow<T>(emptyFlow())
  }
}
