package fleet.plugins.lightweightIndexer.common

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object LightweightIndexerStateGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The state has no attributes of its own; it is registered under both supertypes.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(LightweightIndexerState::class)
    return LightweightIndexerStateGeneratedSchema()
  }
}
