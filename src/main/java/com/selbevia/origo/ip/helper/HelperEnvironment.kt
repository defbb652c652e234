package com.selbevia.origo.ip.helper

import com.selbevia.origo.network.codec.CredentialUpdateEvent

/**
 * The positioning pass state shared by the helper's components, filled from the last
 * credential update event and cleared with [clearCache].
 */
object HelperEnvironment : PositionStatus {
    private var token: String = ""
    private var name: String = ""
    private var url: String = ""
    private var duration: Long = 0L
    private var deadline: Long = 0L
    private var retryCount: Int = 0
    private var enabled: Boolean = false
    private var active: Boolean = false
    private var startTime: Long = 0L

    @Synchronized
    override fun clearCache() {
        token = ""
        name = ""
        url = ""
        duration = 0L
        deadline = 0L
        retryCount = 0
        enabled = false
        active = false
        startTime = 0L
    }

    @Synchronized
    override fun setPositionConfig(event: CredentialUpdateEvent) {
        token = event.token ?: ""
        name = event.name ?: ""
        url = event.url ?: ""
        duration = event.duration
        deadline = event.deadline
        retryCount = event.retryCount
        enabled = event.enabled
        active = token.isNotEmpty()
    }

    override fun getToken(): String = token

    override fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    override fun getStartTime(): Long = startTime

    override fun isActive(): Boolean = active

    override fun getRetryCount(): Int = retryCount

    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun isReady(): Boolean = active && enabled && url.isNotEmpty()

    override fun getDuration(): Long = duration

    override fun getName(): String = name

    override fun getDeadline(): Long = deadline

    override fun getUrl(): String = url

    override fun isEnabled(): Boolean = enabled
}
