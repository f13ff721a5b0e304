/*
 * Holds the three attribute ids found at registration and acts as the entity factory.
 */
package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class SymbolIndexEntityGeneratedSchema public constructor(
public val indexHolderAttr: Long,
public val symbolIndexAttr: Long,
public val workspaceRootAttr: Long) : EntityFactory {
  /**
   * Passes itself so instances can reach the attribute ids.
   */
  public override fun create(eid: Int, initialized: Boolean): Entity = SymbolIndexEntityGeneratedImpl(eid, initialized, this)
}
