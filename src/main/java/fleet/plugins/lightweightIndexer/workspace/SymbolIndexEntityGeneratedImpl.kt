/*
 * Backs each SymbolIndexEntity property with a database attribute: getters read through RTget and
 * setters write through RTset, using attribute ids held by the schema passed at construction.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.features.resolve.MutableSymbolIndex

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.fs.SharedWorkspaceRootEntity

/**
 * Built by SymbolIndexEntityGeneratedSchema.create, which passes itself as entitySchema.
 */
public class SymbolIndexEntityGeneratedImpl
public constructor(eid: Int, initialized: Boolean,

public val entitySchema: SymbolIndexEntityGeneratedSchema) : BaseEntity(eid, SymbolIndexEntity::class, initialized), SymbolIndexEntity {
  // The cast to a non-null type throws if the stored value is missing or of another type.
  public override var indexHolder: IndexesHolderEntity
      get() = RTget(entitySchema.indexHolderAttr) as IndexesHolderEntity
      set(value) = RTset(entitySchema.indexHolderAttr, value)
  
  public override var symbolIndex: MutableSymbolIndex
      get() = RTget(entitySchema.symbolIndexAttr) as MutableSymbolIndex
      set(value) = RTset(entitySchema.symbolIndexAttr, value)
  
  public override var workspaceRoot: SharedWorkspaceRootEntity
      get() = RTget(entitySchema.workspaceRootAttr) as SharedWorkspaceRootEntity
      set(value) = RTset(entitySchema.workspaceRootAttr, value)
}
