/*
 * Tests the lightweight indexer's go-to-definition end to end through its NavigationApi. A
 * temporary directory gets a declaring file and a using file per language, and a root on another
 * host is stored. Then the local workspace opens and the plug-in starts, once, in whichever test
 * first reads api. Each query opens a document and reduces every result to "file:offset". Most
 * checks poll with eventually rather than assert once, and all tests share the directory and the
 * one running plug-in.
 */
package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.impl.Db
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.HostId
import fleet.api.ProtocolPath
import fleet.api.Root
import fleet.api.SourcePosition
import fleet.api.resolveChild
import fleet.common.document.openDocument
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.util.getFileAddress
import fleet.host.localFile
import fleet.host.openWorkspace
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.plugins.lightweightIndexer.common.LightweightIndexerState
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

class LightweightIndexerTest {
  companion object {
    private val root = createTempDirectory("workspace").toFile()
    private val remoteRoot = FileAddress(HostId("remote"), ProtocolPath(Root("/"), listOf("/far")))

    /** The plug-in, started once on a root with a file of each language, after a root on another host. */
    private val api by lazy {
      // Written before the workspace opens, so they exist when the plug-in starts.
      mapOf(
        "Shapes.kt" to "class Circle(val radius: Int)\n", "Main.kt" to "val c = Circle(1)\n",
        "Point.java" to "public class Point {\n  int x;\n}\n", "Use.java" to "class Use {\n  Point p;\n}\n",
        "lib.py" to "def greet(name):\n    return name\n", "app.py" to "greet('x')\n",
      ).forEach { (name, text) -> File(root, name).writeText(text) }
      // Stored ahead of the local root that openWorkspace adds.
      change { add(SharedWorkspaceRootEntity(remoteRoot)) }
      // Also makes the local host current and registers a watching file system for it; api holds
      // the returned NavigationApi.
      openWorkspace(PluginScope(CoroutineScope(Dispatchers.Default)), root)
    }
  }

  private fun local(name: String) = localFile(File(root, name))

  /** Each definition of the name at [offset] in [file], opened with [text], as "file:offset". */
  private fun definitions(file: FileDescriptor, offset: Int, text: String): List<String> = runBlocking {
    // Replaces any document already open for the file, so the query sees exactly text.
    openDocument(file, text)
    api.findDefinition(SourcePosition(file, offset)).toList().map {
      // Every definition must be a point (an empty range), not a span over the name.
      assertEquals(it.location.range.start, it.location.range.end)
      "${getFileAddress(it.location.path)!!.path.localFile.name}:${it.location.range.start}"
    }
  }

  /**
   * Uses the file's current text on disk as the open document.
   */
  private fun definitions(name: String, offset: Int) = definitions(local(name), offset, File(root, name).readText())

  /** Polls [query] until it gives [expected], for ten seconds at most. */
  private fun <T> eventually(expected: T, query: () -> T) {
    val deadline = System.nanoTime() + 10_000_000_000
    while (query() != expected && System.nanoTime() < deadline) Thread.sleep(20)
    // Queried once more, so a timeout fails with the latest value.
    assertEquals(expected, query())
  }

  @Test
  fun `goes from a use to its declaration in another file in each language`() {
    // Offset 8 is the C of Circle after "val c = "; "class " puts the declaration at 6.
    eventually(listOf("Shapes.kt:6")) { definitions("Main.kt", 8) }
    // "class Use {\n" is 12 characters plus two spaces, so Point is at 14; "public class " puts
    // its declaration at 13.
    eventually(listOf("Point.java:13")) { definitions("Use.java", 14) }
    // greet starts at 0; "def " puts its declaration at 4.
    eventually(listOf("lib.py:4")) { definitions("app.py", 0) }
  }

  @Test
  fun `finds what only the open text declares and nothing outside an indexed root`() {
    // Draft.kt exists only as an open document; 24 is the use on its second line, and 4 is the
    // declaration on its first.
    eventually(listOf("Draft.kt:4")) { definitions(local("Draft.kt"), 24, "fun draft() = 0\nval d = draft()\n") }
    val outside = localFile(createTempDirectory().resolve("Out.kt").toFile())
    // Even the declaration in its own text is not returned for a file under no root.
    assertEquals(emptyList(), definitions(outside, 4, "fun out() = out()\n"))
    // The root on another host, stored before this host's root, is never indexed.
    assertEquals(emptyList(), definitions(FileDescriptor.Address(remoteRoot.resolveChild("Far.kt")), 4, "fun far() = far()\n"))
  }

  @Test
  fun `gives at most 100 definitions`() {
    // 150 declarations of many, at 4, 17, 30 and so on, come back as 100.
    eventually(100) { definitions(local("Many.kt"), 4, "val many = 0\n".repeat(150)).size }
  }

  @Test
  fun `keeps the index current as files are written and deleted`() {
    val fresh = File(root, "Fresh.kt")
    // User.kt is never written to disk, so Fresh can only be found in Fresh.kt.
    val use = { definitions(local("User.kt"), 8, "val f = Fresh()\n") }
    fresh.writeText("class Fresh\n")
    eventually(listOf("Fresh.kt:6"), use)
    // Once read, the file is read again only on its change event.
    fresh.writeText("\n\nclass Fresh\n")
    // Two leading newlines move the name from 6 to 8.
    eventually(listOf("Fresh.kt:8"), use)
    fresh.delete()
    eventually(emptyList(), use)
  }

  @Test
  fun `finds the holder of the state that the start created`() {
    api
    // single() fails unless exactly one state was stored, which holds because api starts the
    // plug-in only once.
    val state = Db.entities.value.filterIsInstance<LightweightIndexerState>().single()
    assertSame(state, state.indexesHolder()?.lightweightIndexerState)
  }

  @Test
  fun `turns absolute paths into descriptors and back, and resolves a child of a base`() {
    // Uses neither the temporary root nor the running plug-in.
    val serialization = FleetFileSystemSerialization(HostId("local"), Root("/"))
    val base = serialization.fromAbsoluteString("/work/src")
    assertEquals("/work/src", serialization.toPathString(base))
    assertEquals("/work/src/A.kt", serialization.toPathString(serialization.fromRelativeString(base, "A.kt")))
  }
}
