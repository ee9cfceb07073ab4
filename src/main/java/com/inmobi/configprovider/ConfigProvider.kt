package com.inmobi.configprovider

import com.inmobi.installer.core.RemoteConfigBuilder

/**
 * The folder's settings from remote config, each with the caller's default when remote config
 * holds no value. [builder] must run once before [getInstance].
 */
class ConfigProvider private constructor(private val remoteConfig: RemoteConfigBuilder) {

    fun getBoolean(key: String, default: Boolean): Boolean? = remoteConfig.getBoolean(key) ?: default

    fun getString(key: String, default: String): String = remoteConfig.getString(key) ?: default

    companion object {
        private var instance: ConfigProvider? = null

        @JvmStatic
        fun builder(remoteConfig: RemoteConfigBuilder) {
            instance = ConfigProvider(remoteConfig)
        }

        @JvmStatic
        fun getInstance(): ConfigProvider =
            instance ?: throw IllegalStateException("ConfigProvider.builder was not called")
    }
}
