// Stand-in for the Expo Modules host: only what the module calls.
package expo.modules.kotlin

import android.content.Context
import java.lang.ref.WeakReference

/** What the host hands a module: the React Native context, held weakly as the app may drop it. */
class AppContext(reactContext: Context?) {
  private val reactContextHolder = WeakReference(reactContext)

  /** Null once the context is lost. */
  val reactContext: Context?
    get() = reactContextHolder.get()
}
