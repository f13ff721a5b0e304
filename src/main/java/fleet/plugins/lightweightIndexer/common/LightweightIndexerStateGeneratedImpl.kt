/*
 * Wraps one store entity id as a LightweightIndexerState, keeping the schema that created it.
 */
package fleet.plugins.lightweightIndexer.common

import com.jetbrains.rhizomedb.impl.BaseEntity

class LightweightIndexerStateGeneratedImpl(
  eid: Int, initialized: Boolean, val entitySchema: LightweightIndexerStateGeneratedSchema,
) : BaseEntity(eid, LightweightIndexerState::class, initialized), LightweightIndexerState
