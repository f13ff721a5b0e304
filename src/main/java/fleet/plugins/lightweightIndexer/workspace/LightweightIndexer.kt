package fleet.plugins.lightweightIndexer.workspace

import com.jetbrains.rhizomedb.impl.registerSchemas
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.plugins.lightweightIndexer.common.LightweightIndexerState
import fleet.plugins.lightweightIndexer.common.LightweightIndexerStateGeneratedRegistrar
import fleet.protocol.code.navigation.NavigationApi
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

/**
 * Created on first use, with its name taken from this file's source location.
 */
val logger: KLogger by lazy { KLoggers.logger(loggerNameFromSource { }) }

/**
 * The plug-in's start: registers its entities, creates its state and the holder of its indexes in
 * one change, and hands the host the navigation API, which indexes each workspace root.
 */
fun startLightweightIndexer(pluginScope: PluginScope): NavigationApi {
  registerSchemas(
    IndexesHolderEntityGeneratedRegistrar,
    SymbolIndexEntityGeneratedRegistrar,
    LightweightIndexerStateGeneratedRegistrar,
  )
  val holder = change {
    new(IndexesHolderEntity::class) { lightweightIndexerState = new(LightweightIndexerState::class) {} }
  }
  return pluginScope.createIndexlessNavigationApi(pluginScope, holder)
}
