package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object IndexesHolderEntityGeneratedRegistrar : SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory {
    // Registers both supertypes so entities of this schema count as LegacyEntity and
    // IndexesHolderEntity.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, IndexesHolderEntity::class)
    // An attribute already declared for this property is linked to it before the declaration
    // below.
    RTfindAttribute(this, IndexesHolderEntity::lightweightIndexerState)?.let {
      RTaddPropertyToAttribute(this, it, IndexesHolderEntity::lightweightIndexerState)
    }
    RTdeclareAttribute_fnNvajE(this,
      IndexesHolderEntity::lightweightIndexerState,
      "fleet.plugins.lightweightIndexer.workspace.IndexesHolderEntity/lightweightIndexerState",
      RTSchemaConstructor(false,
        true,
        false,
        true,
        false,
        true,
        true,
        false))
    // The attribute must exist once declared, or the !! throws; its id is widened to Long for the
    // schema.
    return IndexesHolderEntityGeneratedSchema(RTfindAttribute(this,
      IndexesHolderEntity::lightweightIndexerState)!!.toLong())
  }
}
