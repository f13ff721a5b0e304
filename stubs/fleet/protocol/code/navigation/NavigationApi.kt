// Stand-in for the host's navigation protocol (fleet.protocol.code.navigation).
package fleet.protocol.code.navigation

import fleet.api.SourcePosition
import fleet.api.SymbolLocation
import fleet.rpc.core.RpcFlow
import kotlinx.coroutines.flow.Flow

interface NavigationApi {
  interface Scope

  suspend fun findDefinition(origin: SourcePosition): Flow<SymbolDefinition>

  suspend fun findTypeDefinition(origin: SourcePosition): Flow<SymbolDefinition>

  suspend fun findUsages(origin: SourcePosition, scope: Scope): FindUsagesResult

  suspend fun findReference(origin: SourcePosition): NavigationReference?
}

data class SymbolDefinition(val location: SymbolLocation)

class FindUsagesResult(usages: List<SymbolLocation>, groups: Map<String, Any>, more: RpcFlow<SymbolLocation>)

interface NavigationReference
