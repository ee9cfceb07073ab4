/*
 * Builds the Retrofit service that posts app events, backed by one shared OkHttp client. That
 * client adds fixed dataset and schema headers to every request. When the plugin enables it, the
 * client also gzips and Base64-encodes request bodies, and on stage it logs full bodies.
 * eventLogService is created lazily from retrofitInstance. That getter chooses the base URL from
 * the `datastore.baseUrl` system property or from isStage, and uses the lazily built okHttpClient.
 */
package com.velvetro.dspluginsdk.network

import android.util.Base64
import android.util.Base64OutputStream

import com.velvetro.basepluginsdk.util.DataSetId
import com.velvetro.dspluginsdk.DataStorePlugin

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.GZIPOutputStream

import kotlin.text.Charsets

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor

import okio.Buffer

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DataStoreRetrofitBuilder {

    private const val BASE_URL_PROD = "https://events.datastore.example/"

    private const val BASE_URL_STAGE = "https://sta-events.datastore.example/"

    /**
     * Read when the client and service are first built; later changes do not affect them.
     * The system property `datastore.baseUrl`, when set, replaces the base URL (a server on this machine).
     */
    var isStage: Boolean = true

    /**
     * Created once, on first access, from the Retrofit built at that moment, so later changes to
     * isStage or the property never reach this service.
     */
    val eventLogService: DataStoreAPI by lazy {
        retrofitInstance.create(DataStoreAPI::class.java)
    }

    /**
     * Custom getter: each access builds a new Retrofit and re-reads the property and isStage, but
     * every instance shares the single okHttpClient.
     */
    internal val retrofitInstance: Retrofit
        get() = Retrofit.Builder()
            .baseUrl(
                System.getProperty("datastore.baseUrl") ?: if (isStage) {
                    BASE_URL_STAGE
                } else {
                    BASE_URL_PROD
                }
            )
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

    internal val gzipInterceptor: Interceptor by lazy {
        // Keeps the request method and swaps in the compressed body. If compression fails, the
        // original body is sent but still carries this encoding header.
        Interceptor { chain ->
            val newRequest: Request = chain.request().newBuilder()
                .header("content-transfer-encoding", "gzip")
                .method(
                    chain.request().method,
                    gzipCompressRequest(chain.request().body)
                )
                .build()
            chain.proceed(newRequest)
        }
    }

    /**
     * addHeader appends rather than replaces, so a request that already has Content-Type ends up
     * with two such headers.
     */
    internal val header: Interceptor by lazy {
        Interceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .addHeader("datasetid", DataSetId.APP_EVENT.setId)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("schemaversion", "1.0")
                    .build()
            )
        }
    }

    internal val loggingInterceptor: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    /**
     * Interceptors run in the order they are added: headers, then gzip, then logging, so the log
     * shows the encoded body. The zip flag and isStage are read only once, on first use.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().run {
            addInterceptor(header)
            if (DataStorePlugin.isZipCompressionEnabled()) {
                addInterceptor(gzipInterceptor)
            }
            if (isStage) {
                addInterceptor(loggingInterceptor)
            }
            build()
        }
    }

    /**
     * Writes the request body to a buffer, gzips it and Base64-encodes the result before it is sent
     * to the server. On failure the original body is returned.
     */
    internal fun gzipCompressRequest(requestBody: RequestBody?): RequestBody? {
        try {
            // Output flows from gzip into Base64 into the byte array. The close order flushes the
            // gzip trailer first and then Base64's final padded chunk, before the bytes are read.
            val byteArrayOutputStream = ByteArrayOutputStream()
            // Base64.DEFAULT pads the output and inserts line breaks.
            val base64OutputStream = Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT);
            val gzipOutputStream: OutputStream = GZIPOutputStream(base64OutputStream)
            val buffer = Buffer()
            // A null body writes nothing, so the result is the encoded gzip of zero bytes, with a
            // null content type.
            requestBody?.writeTo(buffer)
            gzipOutputStream.write(buffer.readByteArray())
            gzipOutputStream.close()
            base64OutputStream.close()
            byteArrayOutputStream.close()
            // Base64 output is ASCII, so decoding it as UTF-8 loses nothing.
            val body = String(byteArrayOutputStream.toByteArray(), Charsets.UTF_8)
            return body.toRequestBody(requestBody?.contentType())
        } catch (exception: Exception) {
            exception.toString()
        }
        return requestBody
    }
}
