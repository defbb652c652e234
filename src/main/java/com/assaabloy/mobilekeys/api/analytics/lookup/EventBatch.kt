package com.assaabloy.mobilekeys.api.analytics.lookup

/** Stored events read for sending: the records, their data as one JSON array text, and their event ids. */
class EventBatch(val records: List<EventRecord>, val json: String, val ids: Array<String>) {
    fun isEmpty(): Boolean = records.isEmpty()
}
