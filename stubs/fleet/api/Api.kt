// Stand-in for the host's file API (fleet.api): hosts, paths, file descriptors, positions and
// file-system events.
package fleet.api

import andel.text.TextRange
import java.io.File

data class HostId(val id: String)

data class Root(val name: String)

/** A path under [root]; a path the host makes is one segment holding the absolute path. */
data class ProtocolPath(val root: Root, val segments: List<String>) : List<String> by segments {
  /** This path on the local file system. */
  val localFile get() = File(joinToString("/"))
}

data class FileAddress(val hostId: HostId, val path: ProtocolPath) {
  fun display() = "${hostId.id}:${path.localFile}"

  companion object {
    val INVALID = FileAddress(HostId(""), ProtocolPath(Root(""), emptyList()))
  }
}

fun FileAddress.resolveChild(child: String) = copy(path = ProtocolPath(path.root, path + child))

sealed interface FileDescriptor {
  data class Address(val address: FileAddress) : FileDescriptor
}

data class SourcePosition(val file: FileDescriptor, val offset: Int)

data class SymbolLocation(val path: FileDescriptor, val range: TextRange)

sealed interface FsEvent {
  val path: ProtocolPath

  data class Changed(override val path: ProtocolPath) : FsEvent
  data class Removed(override val path: ProtocolPath) : FsEvent
  /** Events were lost under [path]: all of it must be read again. */
  data class Rescan(override val path: ProtocolPath) : FsEvent
}

/** Whether the changed entry is a regular file. */
fun isRegular(event: FsEvent.Changed) = event.path.localFile.isFile
