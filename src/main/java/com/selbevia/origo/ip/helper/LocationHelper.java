/*
 * Interface declaring a location helper's lifecycle calls, setters for sync config, token, sites
 * and site id, event recording by URL and slot segment, and listener registration.
 */
package com.selbevia.origo.ip.helper;

import com.selbevia.origo.ip.OrigoLocationListener;
import com.selbevia.origo.network.codec.SiteGroup;
import com.selbevia.origo.network.model.SyncRequest;

import java.util.List;

public interface LocationHelper {

  void init();

  void start();

  void stop();

  void refresh();

  void reset();

  void clearState();

  void flush();

  void setConfig(SyncRequest syncConfig);

  void setToken(String token);

  void recordEvent(String geofenceURL, int slotSegment);

  void setSites(List<SiteGroup.ReaderLimit> sites);

  List<SiteGroup.ReaderLimit> getSites();

  void setSiteId(String siteId);

  void addListener(OrigoLocationListener origoLocationListener);
}
