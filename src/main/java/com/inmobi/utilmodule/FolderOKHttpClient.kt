/*
 * Builds two OkHttp clients lazily and caches them. They share one body-level logging interceptor
 * and one kz0 interceptor made from the given db2, and they differ only in how they handle
 * redirects.
 */
package com.inmobi.utilmodule

import com.inmobi.installer.core.db2
import com.inmobi.installer.core.kz0
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class FolderOKHttpClient(networkPlugin: db2) {

    private val interceptor: kz0 by lazy {
        kz0(networkPlugin, true)
    }

    private val loggingInterceptor: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    fun getFolderOKHttp(redirectEnabled: Boolean = false): OkHttpClient {
        return if (redirectEnabled) {
            okHttpClientWithRedirectEnabled
        } else
            okHttpClient
    }

    private val okHttpClientWithRedirectEnabled: OkHttpClient by lazy {
        // Logging is added before kz0, so it sees each request first and each response last.
        OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(interceptor)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    private val okHttpClient: OkHttpClient by lazy {
        // Only followRedirects is set here; followSslRedirects keeps the builder default.
        OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(interceptor)
            .followRedirects(false)
            .build()
    }
}
