// Stand-in for the code-intelligence library's Java support (ai.grazie.code.features.java.resolve).
package ai.grazie.code.features.java.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.features.resolve.SymbolCollector
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

/** Classes, interfaces, enums and records; methods and fields: a name after a type, before "(", "=" or ";". */
class JavaSymbolCollector : SymbolCollector(
  "java",
  Regex(
    """\b(?:class|interface|enum|record)\s+(\w+)|^[ \t]*(?!(?:return|new|throw|else)\b)(?:[\w<>\[\],.?]+[ \t]+)+(\w+)[ \t]*[(=;]""",
    RegexOption.MULTILINE,
  ),
)

class JavaLocalResolveProvider(languageProvider: LanguageProvider<*>, documentProvider: DocumentProvider<*, *>) :
  CommonLocalResolveProvider(Language.Java, JavaSymbolCollector(), languageProvider, documentProvider)
