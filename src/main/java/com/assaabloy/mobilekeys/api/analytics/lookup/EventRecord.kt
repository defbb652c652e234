package com.assaabloy.mobilekeys.api.analytics.lookup

import org.json.JSONObject

/** One stored analytics event: its row id, its event id and its data. */
class EventRecord(val data: JSONObject, val rowId: Int, val eventId: String)
