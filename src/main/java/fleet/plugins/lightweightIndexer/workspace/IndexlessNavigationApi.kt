/*
 * Answers go-to-definition requests for Java, Kotlin and Python by fuzzy resolution against a
 * workspace root's symbol index, while type definitions, usages and references return empty
 * results. findDefinition walks from the request's file to its workspace root, then to the
 * SymbolIndexEntity stored for that root, and builds a new FuzzyResolveProvider around that index
 * on each call. Each resolved hit becomes a zero-length range at its offset, and at most
 * MAX_ENTRIES hits are passed on.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.features.java.resolve.JavaLocalResolveProvider
import ai.grazie.code.features.kotlin.resolve.KotlinLocalResolveProvider
import ai.grazie.code.features.python.resolve.PythonLocalResolveProvider
import ai.grazie.code.features.resolve.FuzzyResolveProvider
import ai.grazie.code.features.resolve.MutableSymbolIndex

import andel.text.TextRange

import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileDescriptor
import fleet.api.HostId
import fleet.api.Root
import fleet.api.SourcePosition
import fleet.api.SymbolLocation
import fleet.common.document.DocumentEntity
import fleet.common.fs.findWorkspaceRootEntity
import fleet.common.util.fileAddress
import fleet.protocol.code.navigation.FindUsagesResult
import fleet.protocol.code.navigation.NavigationApi
import fleet.protocol.code.navigation.NavigationReference
import fleet.protocol.code.navigation.SymbolDefinition
import fleet.rpc.core.RpcFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

class IndexlessNavigationApi : NavigationApi {

  private fun fuzzyResolveProvider(symbolIndex: MutableSymbolIndex, hostId: HostId, root: Root): FuzzyResolveProvider<FileDescriptor, DocumentEntity> {
    val providers = listOf<CommonLocalResolveProvider>(
      JavaLocalResolveProvider(FleetLanguageProvider, FleetDocumentProvider),
      KotlinLocalResolveProvider(FleetLanguageProvider, FleetDocumentProvider),
      PythonLocalResolveProvider(FleetLanguageProvider, FleetDocumentProvider),
    )
    return FuzzyResolveProvider(
      symbolIndex,
      providers,
      FleetLanguageProvider,
      FleetDocumentProvider,
      FleetFileSystemSerialization(hostId, root)
    )
  }

  /**
   * Any missing link in the chain (no file address, no workspace root, no index entity for that
   * root, or an entity whose index is still null) yields an empty flow rather than an error.
   */
  override suspend fun findDefinition(origin: SourcePosition): Flow<SymbolDefinition> {
    val file = origin.file.fileAddress ?: return emptyFlow()
    val root = findWorkspaceRootEntity(file) ?: return emptyFlow()
    val symbolIndexEntity = lookupOne(SymbolIndexEntity::workspaceRoot, root) ?: return emptyFlow()
    val symbolIndex = symbolIndexEntity.symbolIndex ?: return emptyFlow()
    return fuzzyResolveProvider(symbolIndex, root.dirAddress.hostId, root.dirAddress.path.root)
      .resolve(origin.file, origin.offset)
      .map {
        // A hit carries a single offset, so the range starts and ends there; offset 42 gives
        // TextRange(42, 42).
        SymbolDefinition(
          SymbolLocation(
            path = it.path,
            range = TextRange(it.offset, it.offset)
          )
        )
      }
      .take(MAX_ENTRIES)
  }

  override suspend fun findTypeDefinition(origin: SourcePosition): Flow<SymbolDefinition> {
    return emptyFlow()
  }

  override suspend fun findUsages(origin: SourcePosition, scope: NavigationApi.Scope): FindUsagesResult {
    return FindUsagesResult(emptyList(), emptyMap(), RpcFlow.empty())
  }

  override suspend fun findReference(origin: SourcePosition): NavigationReference? {
    return null
  }

  companion object {
    /**
     * Caps the hits findDefinition emits; take stops collecting the resolve flow once this many
     * have passed.
     */
    private const val MAX_ENTRIES = 100
  }
}
