/*
 * Reports whether a named resource of the given type exists in a package by checking that
 * Resources.getIdentifier returns a non-zero id; any exception is logged and counts as absent.
 */
package com.norvevik.mobileaccesscore;

import android.content.res.Resources;

class ResourceChecker implements ResourceValidator {

  @Override
  public boolean isValid(Resources resources, String resourceName, String resourceKey,
                         String packageName) {
    boolean isValid = false;

    try {
      int resId = resources.getIdentifier(resourceName, resourceKey, packageName);
      if (resId != 0) {
        isValid = true;
      }
    } catch (Exception e){
      OpenpathLogging.e("got error verifying resource", e);
    }
    return isValid;
  }
}
