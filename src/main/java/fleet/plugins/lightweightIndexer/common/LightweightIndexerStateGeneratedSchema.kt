/*
 * Makes the state's entity for each store id; ChangeScope.new passes a fresh id and initialized
 * false.
 */
package fleet.plugins.lightweightIndexer.common

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class LightweightIndexerStateGeneratedSchema : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return LightweightIndexerStateGeneratedImpl(eid, initialized, this)
  }
}
