/*
 * Implements IndexesHolderEntity on BaseEntity, keeping its state in a database attribute whose id
 * comes from the schema object passed in.
 */
package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.plugins.lightweightIndexer.common.LightweightIndexerState

class IndexesHolderEntityGeneratedImpl(
  eid: Int, initialized: Boolean, val entitySchema: IndexesHolderEntityGeneratedSchema,
) : BaseEntity(eid, IndexesHolderEntity::class, initialized), IndexesHolderEntity {
  /**
   * Both accessors go through RTget and RTset with the schema's attribute id; the getter casts the
   * stored value with as.
   */
  override var lightweightIndexerState: LightweightIndexerState
    get() = RTget(entitySchema.lightweightIndexerStateAttr) as LightweightIndexerState
    set(lightweightIndexerState) = RTset(entitySchema.lightweightIndexerStateAttr, lightweightIndexerState)
}
