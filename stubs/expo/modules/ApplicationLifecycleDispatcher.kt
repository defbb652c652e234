/*
 * Stand-in for Expo's ApplicationLifecycleDispatcher (npm package expo): its Android classes need the whole of
 * expo-modules-core and Expo's autolinking, which do not build here. It hands the application's lifecycle to the
 * listeners of the linked Expo modules; this build links none, so there is nobody to hand it to.
 */
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  @JvmStatic
  fun onApplicationCreate(application: Application) {
  }

  @JvmStatic
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {
  }
}
