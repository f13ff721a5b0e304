package fleet.plugins.lightweightIndexer.common

import com.jetbrains.rhizomedb.LegacyEntity

/**
 * The plug-in's state; its IndexesHolderEntity refers to it and is deleted with it.
 */
interface LightweightIndexerState : LegacyEntity
