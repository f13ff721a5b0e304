// Stand-in for the code-intelligence library's file model (ai.grazie.code.files.model): languages
// and the providers through which the library reads a host's files.
package ai.grazie.code.files.model

enum class Language { Java, Kotlin, Python, Unknown }

interface LanguageProvider<P> {
  suspend fun language(path: P): Language?
}

interface DocumentProvider<P, D> {
  suspend fun document(path: P): D?

  suspend fun text(document: D): CharSequence
}

interface FileSystemProvider {
  /** A host's file paths to and from strings. */
  interface Serialization<P> {
    fun fromAbsoluteString(path: String): P

    fun toPathString(path: P): String

    fun fromRelativeString(base: P, path: String): P
  }
}
