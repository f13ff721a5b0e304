// Stand-in for the host's workspace roots (fleet.common.fs): the directories a workspace holds.
package fleet.common.fs

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.impl.Db
import fleet.api.FileAddress

class SharedWorkspaceRootEntity(val dirAddress: FileAddress) : Entity {
  override val eid = Db.nextId()

  companion object : EntityType<SharedWorkspaceRootEntity>(SharedWorkspaceRootEntity::class)
}

/** The root, on the file's host, whose directory holds the file. */
fun findWorkspaceRootEntity(file: FileAddress) = Db.entities.value.filterIsInstance<SharedWorkspaceRootEntity>()
  .firstOrNull { it.dirAddress.hostId == file.hostId && file.path.localFile.startsWith(it.dirAddress.path.localFile) }
