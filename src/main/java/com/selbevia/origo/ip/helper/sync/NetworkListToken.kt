package com.selbevia.origo.ip.helper.sync

import com.google.gson.reflect.TypeToken
import com.selbevia.origo.network.codec.SiteGroup

// Gson type token for deserializing a list of reader limits.
class NetworkListToken internal constructor() : TypeToken<List<SiteGroup.ReaderLimit>>()
