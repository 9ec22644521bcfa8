// Stand-in for the Expo Modules host: only what the module calls.
package expo.modules.kotlin.exception

/** An error whose message the host hands to the JS caller. */
open class CodedException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)

object Exceptions {
  class ReactContextLost : CodedException("The React context is lost.")
}
