package com.velvetro.dspluginsdk.model

/** Location details an event's parameters may carry; none are read yet. */
class LocationInfo
