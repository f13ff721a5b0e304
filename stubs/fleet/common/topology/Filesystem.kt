// Stand-in for the host's file systems (fleet.common.topology): each host's file system, with a
// recursive watcher over java.nio's WatchService.
package fleet.common.topology

import fleet.api.FsEvent
import fleet.api.HostId
import fleet.api.ProtocolPath
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardWatchEventKinds.ENTRY_CREATE
import java.nio.file.StandardWatchEventKinds.ENTRY_DELETE
import java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY
import java.nio.file.StandardWatchEventKinds.OVERFLOW
import java.nio.file.WatchKey
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlinx.coroutines.channels.SendChannel

class Filesystem(val watch: Watch?) {
  companion object {
    val hosts = ConcurrentHashMap<HostId, Filesystem>()

    fun lookup(host: HostId) = hosts[host]
  }
}

class Watch {
  /** Sends an event for each entry under [path] created, modified or deleted, and Rescan where events were lost. */
  fun watchRecursively(path: ProtocolPath, events: SendChannel<FsEvent>) {
    val service = FileSystems.getDefault().newWatchService()
    val directories = ConcurrentHashMap<WatchKey, Path>()
    fun at(file: Path) = ProtocolPath(path.root, listOf(file.toString()))
    // The files of a directory created later may predate its watch: they are sent as changed.
    fun watch(directory: Path, created: Boolean) = Files.walk(directory).use { entries ->
      entries.forEach {
        if (Files.isDirectory(it)) directories[it.register(service, ENTRY_CREATE, ENTRY_MODIFY, ENTRY_DELETE)] = it
        else if (created) events.trySend(FsEvent.Changed(at(it)))
      }
    }
    watch(path.localFile.toPath(), false)
    thread(isDaemon = true) {
      while (true) {
        val key = service.take()
        val directory = directories.getValue(key)
        for (event in key.pollEvents()) {
          val file = directory.resolve(event.context() as? Path ?: Path.of(""))
          if (event.kind() == ENTRY_CREATE && Files.isDirectory(file)) runCatching { watch(file, true) }
          events.trySend(
            when (event.kind()) {
              OVERFLOW -> FsEvent.Rescan(at(directory))
              ENTRY_DELETE -> FsEvent.Removed(at(file))
              else -> FsEvent.Changed(at(file))
            }
          )
        }
        if (!key.reset()) directories.remove(key)
      }
    }
  }
}
