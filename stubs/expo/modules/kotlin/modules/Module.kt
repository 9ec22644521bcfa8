// Stand-in for the Expo Modules host: only what the module calls.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

/** A native module: the host sets its app context, then takes its definition. */
abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinition
}
