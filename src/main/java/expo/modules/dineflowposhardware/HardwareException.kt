package expo.modules.dineflowposhardware

import expo.modules.kotlin.exception.CodedException

/** A hardware failure whose message is shown to the JS caller. */
class HardwareException(message: String, cause: Throwable? = null) : CodedException(message, cause)
