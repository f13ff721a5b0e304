// Stand-in for the code-intelligence library's Python support (ai.grazie.code.features.python.resolve).
package ai.grazie.code.features.python.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.features.resolve.SymbolCollector
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

/** Classes and functions, and variables where a line assigns to a plain name. */
class PythonSymbolCollector : SymbolCollector(
  "py",
  Regex("""^[ \t]*(?:(?:async[ \t]+)?(?:def|class)[ \t]+(\w+)|(\w+)[ \t]*(?::[^=\n]*)?=(?!=))""", RegexOption.MULTILINE),
)

class PythonLocalResolveProvider(languageProvider: LanguageProvider<*>, documentProvider: DocumentProvider<*, *>) :
  CommonLocalResolveProvider(Language.Python, PythonSymbolCollector(), languageProvider, documentProvider)
