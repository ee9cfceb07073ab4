package com.velvetro.basepluginsdk.util

/** Data sets of the events service; the id is sent in the `datasetid` header. */
enum class DataSetId(val setId: String) {
    APP_EVENT("app_event")
}
