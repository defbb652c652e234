package com.assaabloy.mobilekeys.api.internal

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.events.EventDispatcher
import com.assaabloy.mobilekeys.api.internal.util.EventReporter
import com.assaabloy.seos.access.apdu.StatusWord

/**
 * Told of the steps of a reader session (NFC or network reader); each step gives the event to post, or null.
 */
interface SessionEventListener {
    val logger: Log4KeysLogger
    val eventBroadcaster: EventDispatcher

    fun onSessionOpenedEvent(): Any?

    fun onSessionClosedEvent(): Any?

    fun onSessionInfoEvent(statusWord: StatusWord): Any?

    fun reportOnClosed(reporter: EventReporter)
}
