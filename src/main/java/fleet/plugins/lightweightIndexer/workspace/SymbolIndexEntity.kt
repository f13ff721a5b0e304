/*
 * Declares the database entity that ties one shared workspace root and an indexes holder to a
 * mutable symbol index.
 */
package fleet.plugins.lightweightIndexer.workspace

import ai.grazie.code.features.resolve.MutableSymbolIndex

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.common.fs.SharedWorkspaceRootEntity

interface SymbolIndexEntity : LegacyEntity {
  @Unique
  @CascadeDeleteBy
  var workspaceRoot: SharedWorkspaceRootEntity

  @CascadeDeleteBy
  var indexHolder: IndexesHolderEntity

  var symbolIndex: MutableSymbolIndex
}
