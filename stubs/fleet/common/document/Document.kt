// Stand-in for the host's documents (fleet.common.document): the files open in the editor, with
// their current text, as entities of the store.
package fleet.common.document

import andel.text.Text
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.Db
import fleet.api.FileDescriptor
import fleet.common.util.getFileAddress
import fleet.kernel.change

class DocumentEntity(val file: FileDescriptor, val text: Text) : Entity {
  override val eid = Db.nextId()
}

/** A file's type, known by its extension. */
class MediaType(val extension: String)

fun DocumentEntity.getMediaType() = MediaType(getFileAddress(file)?.path?.localFile?.extension.orEmpty())

/** The id of the document open for this file. */
fun FileDescriptor.documentIdOrFail(): Int =
  Db.entities.value.firstOrNull { it is DocumentEntity && it.file == this }?.eid ?: error("No document is open for $this")

/** Opens [file] with [text], in place of a document already open for it. */
fun openDocument(file: FileDescriptor, text: String) = change {
  Db.entities.value.filter { it is DocumentEntity && it.file == file }.forEach(::remove)
  add(DocumentEntity(file, Text(text)))
}
