/*
 * Lets DocumentProvider callers look up a DocumentEntity for a FileDescriptor through getDocument
 * and read that entity's text as a CharSequence.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.files.model.DocumentProvider
import fleet.api.FileDescriptor
import fleet.common.document.DocumentEntity

internal object FleetDocumentProvider : DocumentProvider<FileDescriptor, DocumentEntity> {
  override suspend fun document(path: FileDescriptor): DocumentEntity? {
    return getDocument(path)
  }

  override suspend fun text(document: DocumentEntity): CharSequence {
    return document.text.charSequence()
  }
}
