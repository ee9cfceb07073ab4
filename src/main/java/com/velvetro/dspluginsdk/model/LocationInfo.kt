package com.velvetro.dspluginsdk.model

/** Location details an event's parameters may carry; DataStoreFileReader parses it and reads no field. */
class LocationInfo
