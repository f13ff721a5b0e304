/*
 * Declares a database entity whose single attribute holds a LightweightIndexerState, marked unique
 * and cascade-deleted.
 */
package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.plugins.lightweightIndexer.common.LightweightIndexerState

interface IndexesHolderEntity : LegacyEntity {
  @Unique
  @CascadeDeleteBy
  var lightweightIndexerState: LightweightIndexerState
}
