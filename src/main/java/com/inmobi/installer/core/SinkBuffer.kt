package com.inmobi.installer.core

/** okio's Buffer under the name the DataStore plugin uses. */
typealias SinkBuffer = okio.Buffer
