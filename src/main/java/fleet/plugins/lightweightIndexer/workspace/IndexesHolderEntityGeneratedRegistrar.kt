/*
 * Registers IndexesHolderEntity's schema: it records the supertypes, binds the state property to
 * its database attribute and returns a factory carrying that attribute's id.
 */
package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object IndexesHolderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(IndexesHolderEntity::class)
    // Runs only if the attribute already exists, attaching the property to it before the
    // declaration below.
    RTfindAttribute(IndexesHolderEntity::lightweightIndexerState)?.let {
      RTaddPropertyToAttribute(it, IndexesHolderEntity::lightweightIndexerState)
    }
    // The string names the attribute: the interface's qualified name and the property name, joined
    // by a slash.
    RTdeclareAttribute(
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
    // The !! relies on the declaration above making the attribute findable; its id is widened to
    // Long for the schema.
    return IndexesHolderEntityGeneratedSchema(RTfindAttribute(
      IndexesHolderEntity::lightweightIndexerState)!!.toLong())
  }
}
