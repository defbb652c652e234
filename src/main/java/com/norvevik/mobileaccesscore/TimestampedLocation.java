/*
 * A copy of a Location that also records, in createdAt, the wall-clock milliseconds when it was
 * made.
 */
package com.norvevik.mobileaccesscore;

import android.location.Location;

class TimestampedLocation extends Location {
  private long createdAt;

  public TimestampedLocation(Location location) {
    super(location);
    this.createdAt = System.currentTimeMillis();
  }

  public long getCreatedAt() { return createdAt; }
}
