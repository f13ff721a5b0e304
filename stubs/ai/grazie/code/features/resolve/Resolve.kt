// Stand-in for the code-intelligence library's resolution (ai.grazie.code.features.resolve): an
// index of declared names by file, and a resolver that finds a name's declarations by the name alone.
package ai.grazie.code.features.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.LanguageProvider
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/** Finds the names declared in a text of one language, by [pattern]: its first group that matched. */
abstract class SymbolCollector(val extension: String, private val pattern: Regex) {
  /** Each declared name with the offset of its first character. */
  fun collect(text: CharSequence): List<Pair<String, Int>> = pattern.findAll(text)
    .map { match -> match.groups.drop(1).firstNotNullOf { it } }
    .map { it.value to it.range.first }
    .toList()
}

/** The names declared in the files under [root] that one of [collectors] reads, by file. */
class MutableSymbolIndex(private val root: File, private val collectors: List<SymbolCollector>) {
  private val declarations = ConcurrentHashMap<File, List<Pair<String, Int>>>()

  suspend fun build() = withContext(Dispatchers.IO) { rebuildDirectory(root) }

  fun fileUpdated(file: File) {
    val collector = collectors.firstOrNull { it.extension == file.extension } ?: return
    // A file gone before it is read is dropped; its removal follows.
    val text = runCatching { file.readText() }.getOrNull()
    if (text == null) declarations.remove(file) else declarations[file] = collector.collect(text)
  }

  /** Drops [file], or everything under it when it was a directory. */
  fun fileDeleted(file: File) {
    declarations.keys.removeIf { it.startsWith(file) }
  }

  fun rebuildDirectory(directory: File) {
    fileDeleted(directory)
    directory.walk().filter { it.isFile }.forEach(::fileUpdated)
  }

  /** Each file and offset where [name] is declared. */
  fun find(name: String) = declarations.flatMap { (file, names) -> names.filter { it.first == name }.map { file to it.second } }
}

/** A declaration found: its file and the offset of its name. */
data class ResolveResult<P>(val path: P, val offset: Int)

class FuzzyResolveProvider<P, D>(
  private val index: MutableSymbolIndex,
  private val providers: List<CommonLocalResolveProvider>,
  languageProvider: LanguageProvider<P>,
  private val documentProvider: DocumentProvider<P, D>,
  private val serialization: FileSystemProvider.Serialization<P>,
) {
  /**
   * The declarations of the identifier at or just before [offset] in [file]'s document: those in
   * that document first, then those the index holds for other files.
   */
  fun resolve(file: P, offset: Int): Flow<ResolveResult<P>> = flow {
    val document = documentProvider.document(file) ?: return@flow
    val name = identifierAt(documentProvider.text(document), offset) ?: return@flow
    for (provider in providers) provider.declarations(file, name).forEach { emit(ResolveResult(file, it)) }
    val own = serialization.toPathString(file)
    for ((other, at) in index.find(name)) {
      if (other.path != own) emit(ResolveResult(serialization.fromAbsoluteString(other.path), at))
    }
  }
}

private fun identifierAt(text: CharSequence, offset: Int) =
  Regex("""\w+""").findAll(text).firstOrNull { offset in it.range.first..it.range.last + 1 }?.value
