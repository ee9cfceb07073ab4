package com.velvetro.dspluginsdk.network

import com.velvetro.dspluginsdk.model.DsEventBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The events service: takes one batch of events. */
interface DataStoreAPI {

    @POST("events")
    fun sendEvents(@Body body: DsEventBody): Call<ResponseBody>
}
