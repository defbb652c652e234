/*
 * Declares remote calls that each return a ServerResponse; fetchConfig and postEvent may throw
 * IOException, and postEvent may also throw JSONException.
 */
package com.selbevia.origo.analytics.network;

import com.selbevia.origo.analytics.data.remote.ServerResponse;

import java.io.IOException;

import org.json.JSONException;

public interface RemoteApi {
    ServerResponse fetchConfig(String url) throws IOException;

    ServerResponse postEvent(String url, String payload) throws IOException, JSONException;

    ServerResponse fetchUser(String url);
}
