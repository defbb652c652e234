/*
 * Two sync variants: a regular sync, or one that refreshes user settings.
 */
package com.norvevik.mobileaccesscore;

enum SyncMode {
  REGULAR,

  REFRESH_USER_SETTINGS
}
