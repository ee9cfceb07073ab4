package com.velvetro.dspluginsdk.model

/**
 * The batch sent to the events service: the common info, written as the first line of each log
 * file, and the events read back from that file.
 */
class DsEventBody(val userInfo: UserInfo = UserInfo()) {

    private var events: List<DsEvent> = emptyList()

    fun setEvents(events: List<DsEvent>) {
        this.events = events
    }
}
