// Stand-in for the host's workspace (fleet.common): the workspace this process serves.
package fleet.common

import fleet.api.HostId

class Workspace(val workspaceHostId: HostId)

/** Set by the host when it opens its workspace. */
var currentWorkspace: Workspace? = null

fun currentWorkspaceOrDie() = checkNotNull(currentWorkspace) { "No workspace is open" }
