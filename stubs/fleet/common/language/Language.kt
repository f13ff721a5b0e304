// Stand-in for the host's languages (fleet.common.language): the languages of a media type.
package fleet.common.language

import fleet.common.document.MediaType

class LanguageId(val name: String)

class LanguageDefinition(val languageId: LanguageId?)

private val languageNames = mapOf("kt" to "Kotlin", "java" to "Java", "py" to "Python")

fun MediaType.getDefinitions() = listOfNotNull(languageNames[extension]).map { LanguageDefinition(LanguageId(it)) }
