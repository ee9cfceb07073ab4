package com.velvetro.dspluginsdk

/** Settings of the DataStore plugin. */
object DataStorePlugin {

    /** Read once, when the upload client is built: on, each batch is sent gzipped and Base64-encoded. */
    var zipCompressionEnabled = true

    @JvmStatic
    fun isZipCompressionEnabled(): Boolean = zipCompressionEnabled
}
