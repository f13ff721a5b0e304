/*
 * Serves as the entity factory, keeping the state attribute id and passing itself to each new
 * IndexesHolderEntityGeneratedImpl.
 */
package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class IndexesHolderEntityGeneratedSchema(
  val lightweightIndexerStateAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return IndexesHolderEntityGeneratedImpl(eid, initialized, this)
  }
}
