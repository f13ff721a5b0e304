// Stand-in for the host's logging (fleet.util.logging), over java.util.logging.
package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger

class KLogger(private val logger: Logger) {
  val isInfoEnabled get() = logger.isLoggable(Level.INFO)
  val isTraceEnabled get() = logger.isLoggable(Level.FINEST)

  fun info(message: String) = logger.info(message)

  fun trace(message: String) = logger.finest(message)
}

object KLoggers {
  fun logger(name: String) = KLogger(Logger.getLogger(name))
}

/** The name of the class that [source] is written in. */
fun loggerNameFromSource(source: () -> Unit): String = source.javaClass.name.substringBefore('$')
