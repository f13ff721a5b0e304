// Stand-in for the code-intelligence library's local resolution (ai.grazie.code.features.common.resolve).
package ai.grazie.code.features.common.resolve

import ai.grazie.code.features.resolve.SymbolCollector
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

/** Finds a name's declarations in the current text of an open document of its [language]. */
@Suppress("UNCHECKED_CAST")
abstract class CommonLocalResolveProvider(
  private val language: Language,
  private val collector: SymbolCollector,
  languageProvider: LanguageProvider<*>,
  documentProvider: DocumentProvider<*, *>,
) {
  private val languages = languageProvider as LanguageProvider<Any?>
  private val documents = documentProvider as DocumentProvider<Any?, Any?>

  /** The offsets where [name] is declared in [file]'s document; none for another language. */
  suspend fun declarations(file: Any?, name: String): List<Int> {
    if (languages.language(file) != language) return emptyList()
    val document = documents.document(file) ?: return emptyList()
    return collector.collect(documents.text(document)).filter { it.first == name }.map { it.second }
  }
}
