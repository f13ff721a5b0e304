/*
 * Picks the indexer Language for a file from its document's media type, using the language id name
 * of the first definition.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import fleet.api.FileDescriptor
import fleet.common.document.getMediaType
import fleet.common.language.getDefinitions

internal object FleetLanguageProvider : LanguageProvider<FileDescriptor> {
  override suspend fun language(path: FileDescriptor): Language? {
    // Only the names Kotlin, Python and Java are recognised; a missing document, media type,
    // definition or id, or any other name, gives Language.Unknown.
    return when (getDocument(path)?.getMediaType()?.getDefinitions()?.map { it.languageId?.name }?.firstOrNull()) {
      "Kotlin" -> Language.Kotlin
      "Python" -> Language.Python
      "Java" -> Language.Java
      else -> Language.Unknown
    }
  }
}
