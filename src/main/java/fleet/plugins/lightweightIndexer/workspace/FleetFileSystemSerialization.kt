/*
 * Converts between FileDescriptor values and path strings for FileSystemProvider, always on the
 * host and root given at construction. Absolute strings become an address under that root,
 * relative strings resolve against a base's address, and printing joins an address's path
 * segments.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.files.model.FileSystemProvider
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.HostId
import fleet.api.ProtocolPath
import fleet.api.Root
import fleet.api.resolveChild
import fleet.common.util.getFileAddress

class FleetFileSystemSerialization(
  private val host: HostId,
  private val root: Root,
) : FileSystemProvider.Serialization<FileDescriptor> {
  /**
   * The whole string is kept as one path segment and is not split, so "a/b" becomes one segment
   * and toPathString turns it back into "a/b".
   */
  override fun fromAbsoluteString(path: String): FileDescriptor {
    return FileDescriptor.Address(
      FileAddress(
        host, ProtocolPath(root, listOf(path))
      )
    )
  }

  override fun toPathString(path: FileDescriptor): String {
    val address = getFileAddress(path)
    // Segments are joined with "/"; a descriptor without a file address gives an empty string.
    return address?.path?.joinToString("/") ?: ""
  }

  override fun fromRelativeString(base: FileDescriptor, path: String): FileDescriptor {
    val baseFileAddress = getFileAddress(base)
    // A base without a file address yields a descriptor wrapping FileAddress.INVALID rather than
    // null.
    return FileDescriptor.Address(baseFileAddress?.resolveChild(path) ?: FileAddress.INVALID)
  }
}
