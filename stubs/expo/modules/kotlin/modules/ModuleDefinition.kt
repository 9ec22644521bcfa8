// Stand-in for the Expo Modules host: only what the module calls.
package expo.modules.kotlin.modules

/**
 * What a module declares: its name, its functions and its OnDestroy block. The host calls a
 * function by name with its arguments, and gets back its result or its exception. Async
 * functions run on the caller's thread here, the result standing for the resolved promise.
 */
class ModuleDefinition(body: ModuleDefinition.() -> Unit) {
  var name: String = ""
    private set
  private val functions = mutableMapOf<String, (Array<out Any?>) -> Any?>()
  private var onDestroy: () -> Unit = {}

  init {
    body()
  }

  fun Name(name: String) {
    this.name = name
  }

  fun Function(name: String, body: () -> Any?) {
    functions[name] = { body() }
  }

  fun AsyncFunction(name: String, body: () -> Any?) = Function(name, body)

  fun <P0> AsyncFunction(name: String, body: (P0) -> Any?) {
    functions[name] = { args -> body(arg(args, 0)) }
  }

  fun <P0, P1> AsyncFunction(name: String, body: (P0, P1) -> Any?) {
    functions[name] = { args -> body(arg(args, 0), arg(args, 1)) }
  }

  fun <P0, P1, P2> AsyncFunction(name: String, body: (P0, P1, P2) -> Any?) {
    functions[name] = { args -> body(arg(args, 0), arg(args, 1), arg(args, 2)) }
  }

  fun <P0, P1, P2, P3> AsyncFunction(name: String, body: (P0, P1, P2, P3) -> Any?) {
    functions[name] = { args -> body(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3)) }
  }

  fun OnDestroy(body: () -> Unit) {
    onDestroy = body
  }

  /** Calls the function declared under [name], as JS does. */
  fun call(name: String, vararg args: Any?): Any? {
    val function = functions[name] ?: throw IllegalArgumentException("No function $name in ${this.name}.")
    return function(args)
  }

  /** Runs the OnDestroy block, as the host does when it lets the module go. */
  fun destroy() = onDestroy()

  /**
   * Arguments are cast without checks, and their count is never checked. Expo instead converts
   * each JS value to the declared parameter type and rejects a wrong type or a wrong number of
   * arguments with a coded error.
   */
  @Suppress("UNCHECKED_CAST")
  private fun <T> arg(args: Array<out Any?>, index: Int): T = args[index] as T
}
