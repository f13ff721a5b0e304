// Stand-in for the editor's text model (andel.text): a document's text and ranges in it.
package andel.text

data class TextRange(val start: Int, val end: Int)

class Text(private val string: String) {
  fun charSequence(): CharSequence = string
}
