// Stand-in for the code-intelligence library's Kotlin support (ai.grazie.code.features.kotlin.resolve).
package ai.grazie.code.features.kotlin.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.features.resolve.SymbolCollector
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

/** Classes, interfaces, objects, functions, properties and variables, an extension by its own name. */
class KotlinSymbolCollector : SymbolCollector(
  "kt",
  Regex("""\b(?:class|interface|object|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:\w+\.)*(\w+)"""),
)

class KotlinLocalResolveProvider(languageProvider: LanguageProvider<*>, documentProvider: DocumentProvider<*, *>) :
  CommonLocalResolveProvider(Language.Kotlin, KotlinSymbolCollector(), languageProvider, documentProvider)
