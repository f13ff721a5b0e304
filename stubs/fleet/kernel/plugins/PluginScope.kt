// Stand-in for the host's plug-in scope (fleet.kernel.plugins): the coroutine scope a plug-in runs in.
package fleet.kernel.plugins

import kotlinx.coroutines.CoroutineScope

class PluginScope(scope: CoroutineScope) : CoroutineScope by scope
