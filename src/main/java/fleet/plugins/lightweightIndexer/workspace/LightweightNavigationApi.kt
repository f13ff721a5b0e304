/*
 * Builds a per-root symbol index for workspace roots on the current workspace host and keeps it in
 * step with file-system changes. For each matching shared root, a SymbolIndexEntity holding a
 * MutableSymbolIndex is created in a database change. A coroutine then subscribes to recursive
 * file watching, builds the index and applies each change, removal or rescan event to it.
 * Navigation requests are answered by a separate API that is returned at once, without waiting for
 * any index to finish building.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.features.java.resolve.JavaSymbolCollector
import ai.grazie.code.features.kotlin.resolve.KotlinSymbolCollector
import ai.grazie.code.features.python.resolve.PythonSymbolCollector
import ai.grazie.code.features.resolve.MutableSymbolIndex
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.FsEvent
import fleet.api.ProtocolPath
import fleet.api.isRegular
import fleet.common.currentWorkspaceOrDie
import fleet.common.document.DocumentEntity
import fleet.common.document.documentIdOrFail
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.topology.Filesystem
import fleet.kernel.byUidOrNull
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.launchOnEach
import fleet.plugins.lightweightIndexer.common.LightweightIndexerState
import fleet.protocol.code.navigation.NavigationApi
import fleet.util.channels.channels
import java.io.File
import kotlin.time.measureTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

private suspend fun fsEvents(rootDirAddress: FileAddress): ReceiveChannel<FsEvent> {
  // Both the host filesystem lookup and its watch API are forced with !!, so a host without either
  // throws here.
  val watchApi = Filesystem.lookup(rootDirAddress.hostId)?.watch!!
  val (input, output) = channels<FsEvent>()
  watchApi.watchRecursively(rootDirAddress.path, input)
  return output
}


fun LightweightIndexerState.indexesHolder(): IndexesHolderEntity? =
  lookupOne(IndexesHolderEntity::lightweightIndexerState, this)


fun CoroutineScope.createIndexlessNavigationApi(pluginScope: PluginScope, holder: IndexesHolderEntity): NavigationApi {
  launch {
    // Only roots whose host matches the current workspace host are indexed, and each such root
    // gets its own coroutine.
    each(SharedWorkspaceRootEntity).filter { currentWorkspaceOrDie().workspaceHostId == it.dirAddress.hostId } .launchOnEach { wsRootEntity ->
      val rootDirAddress = wsRootEntity.dirAddress
      val rootFile = rootDirAddress.path.toFile()
      // The index entity is created inside change so it links the root and the holder.
      val symbolIndexEntity = change {
        new(SymbolIndexEntity::class) {
          workspaceRoot = wsRootEntity
          indexHolder = holder
          symbolIndex = MutableSymbolIndex(rootFile, listOf(
            JavaSymbolCollector(),
            KotlinSymbolCollector(),
            PythonSymbolCollector()
          ))
        }
      }

      launch {
        val symbolIndex = symbolIndexEntity.symbolIndex

        if (logger.isInfoEnabled) logger.info("Start building Lightweight Index for : ${rootDirAddress.display()}")
        // Watching is started before the build, so changes made while the build runs are received
        // once collection begins.
        val fsEvents = fsEvents(rootDirAddress)
        val time = measureTime {
          symbolIndex.build()
        }
        if (logger.isInfoEnabled) logger.info("Building Lightweight Index finished for  ${rootDirAddress.display()} took $time")

        fsEvents.consumeAsFlow().collect { event ->
          if (logger.isTraceEnabled) logger.trace("Handle FS event: $event")
          when (event) {
            is FsEvent.Changed -> {
              // Change events for anything other than a regular file, such as directories, are
              // skipped.
              if (isRegular(event)) symbolIndex.fileUpdated(event.path.toFile())
            }
            is FsEvent.Removed -> symbolIndex.fileDeleted(event.path.toFile())
            is FsEvent.Rescan -> symbolIndex.rebuildDirectory(event.path.toFile())
          }
        }
      }
    }
  }

  // Returned immediately, while indexing continues in the launched coroutines.
  return IndexlessNavigationApi()


}

/**
 * Joins the path segments with "/" into a java.io.File.
 */
private fun ProtocolPath.toFile() = File(joinToString("/"))

// Returns null when the descriptor has no document id or no entity exists for it.
internal fun getDocument(fileDescriptor: FileDescriptor): DocumentEntity? {
  // runCatching turns a failure to read the document id into null.
  val documentId = runCatching { fileDescriptor.documentIdOrFail() }.getOrNull() ?: return null
  return byUidOrNull<DocumentEntity>(documentId)
}
