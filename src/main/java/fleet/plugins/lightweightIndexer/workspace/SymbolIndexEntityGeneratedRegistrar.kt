/*
 * Registers the SymbolIndexEntity schema and returns the factory that builds its instances.
 * registerSchema names the supertypes, binds each property to an attribute the schema already
 * knows, declares all three attributes under fully qualified string names, then looks them up
 * again to pack their ids into a SymbolIndexEntityGeneratedSchema, which the entity implementation
 * reads through.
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

public object SymbolIndexEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(SymbolIndexEntity::class)
    // Bind properties to attributes that are already known to the schema
    RTfindAttribute(SymbolIndexEntity::workspaceRoot)?.let {
      RTaddPropertyToAttribute(it, SymbolIndexEntity::workspaceRoot)
    }
    RTfindAttribute(SymbolIndexEntity::indexHolder)?.let { RTaddPropertyToAttribute(it, SymbolIndexEntity::indexHolder) }
    RTfindAttribute(SymbolIndexEntity::symbolIndex)?.let { RTaddPropertyToAttribute(it, SymbolIndexEntity::symbolIndex) }
    RTdeclareAttribute(
      SymbolIndexEntity::indexHolder,
      "fleet.plugins.lightweightIndexer.workspace.SymbolIndexEntity/indexHolder",
      RTSchemaConstructor(false, true, false, false, false, true, true, false)
    )
    RTdeclareAttribute(
      SymbolIndexEntity::symbolIndex,
      "fleet.plugins.lightweightIndexer.workspace.SymbolIndexEntity/symbolIndex",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // Its flags differ from indexHolder's only in the fourth position; workspaceRoot is the only
    // property marked @Unique.
    RTdeclareAttribute(
      SymbolIndexEntity::workspaceRoot,
      "fleet.plugins.lightweightIndexer.workspace.SymbolIndexEntity/workspaceRoot",
      RTSchemaConstructor(false, true, false, true, false, true, true, false)
    )
    // The !! lookups rely on the declarations above having made each attribute findable.
    return SymbolIndexEntityGeneratedSchema(
      RTfindAttribute(SymbolIndexEntity::indexHolder)!!.toLong(),
      RTfindAttribute(SymbolIndexEntity::symbolIndex)!!.toLong(),
      RTfindAttribute(SymbolIndexEntity::workspaceRoot)!!.toLong()
    )
  }
}
