// Stand-in for the host editor, the example: opens a workspace on one local directory, starts the
// plug-in, then answers "go to definition" for each line "<file> <offset>" of standard input.
package fleet.host

import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.HostId
import fleet.api.ProtocolPath
import fleet.api.Root
import fleet.api.SourcePosition
import fleet.common.Workspace
import fleet.common.currentWorkspace
import fleet.common.document.openDocument
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.topology.Filesystem
import fleet.common.topology.Watch
import fleet.common.util.getFileAddress
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.plugins.lightweightIndexer.workspace.startLightweightIndexer
import fleet.protocol.code.navigation.NavigationApi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

val localHost = HostId("local")

/** The descriptor of a local file as the host makes it: one segment holding the absolute path. */
fun localFile(file: File) =
  FileDescriptor.Address(FileAddress(localHost, ProtocolPath(Root("/"), listOf(file.absoluteFile.normalize().path))))

/** Opens the workspace, on the local host, with one root: [directory]; then starts the plug-in. */
fun openWorkspace(scope: PluginScope, directory: File): NavigationApi {
  currentWorkspace = Workspace(localHost)
  Filesystem.hosts[localHost] = Filesystem(Watch())
  change { add(SharedWorkspaceRootEntity(localFile(directory).address)) }
  return startLightweightIndexer(scope)
}

fun main(args: Array<String>) = runBlocking {
  val scope = PluginScope(CoroutineScope(Dispatchers.Default))
  val root = File(args.single())
  val api = openWorkspace(scope, root)
  for (line in generateSequence(::readLine).filter { it.isNotBlank() }) {
    val (path, offset) = line.trim().split(Regex("\\s+"))
    // A relative path is taken from the workspace root.
    val source = root.toPath().resolve(path).toFile()
    val file = localFile(source)
    openDocument(file, source.readText())
    val definitions = api.findDefinition(SourcePosition(file, offset.toInt())).toList()
    if (definitions.isEmpty()) println("no definition")
    for (definition in definitions) {
      println("${getFileAddress(definition.location.path)?.path?.localFile}:${definition.location.range.start}")
    }
  }
  scope.cancel()
}
