/*
 * Stand-in for Expo's ReactNativeHostWrapper (npm package expo): its Android classes need the whole of
 * expo-modules-core and Expo's autolinking, which do not build here. This build links no Expo module, so the
 * wrapper hands every call on to the host that it wraps.
 */
package expo.modules

import android.app.Application
import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost

class ReactNativeHostWrapper(
  application: Application,
  private val host: ReactNativeHost
) : DefaultReactNativeHost(application) {
  override fun getPackages(): List<ReactPackage> = invoke("getPackages")

  override fun getJSMainModuleName(): String = invoke("getJSMainModuleName")

  override fun getUseDeveloperSupport(): Boolean = host.useDeveloperSupport

  override val isNewArchEnabled: Boolean
    get() = invoke("isNewArchEnabled")

  override val isHermesEnabled: Boolean?
    get() = invoke("isHermesEnabled")

  // The wrapped host's members are protected, so they are called the way the wrapper reaches them: by name.
  @Suppress("UNCHECKED_CAST")
  private fun <T> invoke(name: String): T {
    var type: Class<*>? = host.javaClass
    while (type != null) {
      val method = type.declaredMethods.firstOrNull { it.name == name && it.parameterCount == 0 }
      if (method != null) {
        method.isAccessible = true
        return method.invoke(host) as T
      }
      type = type.superclass
    }
    throw NoSuchMethodException(name)
  }

  companion object {
    @JvmStatic
    fun createReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
      DefaultReactHost.getDefaultReactHost(context, reactNativeHost)
  }
}
