package fleet.plugins.lightweightIndexer.workspace

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.loggerNameFromSource

/**
 * Created on first use, with its name taken from this file's source location.
 */
val logger: KLogger by lazy { KLoggers.logger(loggerNameFromSource { }) }
