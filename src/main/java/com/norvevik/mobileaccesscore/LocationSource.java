/*
 * Location source contract: start, expose a callback and coordinates, format a coordinate,
 * describe, close.
 */
package com.norvevik.mobileaccesscore;

import java.util.ArrayList;

interface LocationSource {
  void start();
  LocationService.LocationListener getCallback();
  ArrayList<Double> getCoordinates();
  String formatCoordinate(double coordinate);
  String getDescription();
  void close();
}
