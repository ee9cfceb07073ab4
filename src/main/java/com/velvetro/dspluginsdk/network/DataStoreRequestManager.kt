package com.velvetro.dspluginsdk.network

import android.content.Context
import com.velvetro.dspluginsdk.model.DsEventBody
import com.velvetro.dspluginsdk.schedule.DsRetryScheduler
import retrofit2.HttpException

/** Sends batches to the events service; callers run it off the main thread. */
class DataStoreRequestManager(context: Context, private val scheduler: DsRetryScheduler) {

    abstract class SendEventsListener {
        abstract fun onSuccess()
        abstract fun onFail(err: Throwable)
    }

    /** Posts the batch and waits for the answer; a failure also schedules the retry job. */
    fun sendEvents(body: DsEventBody, listener: SendEventsListener) {
        val error: Throwable? = try {
            val response = DataStoreRetrofitBuilder.eventLogService.sendEvents(body).execute()
            if (response.isSuccessful) null else HttpException(response)
        } catch (e: Exception) {
            e
        }
        if (error == null) {
            listener.onSuccess()
        } else {
            listener.onFail(error)
            scheduler.scheduleRetry()
        }
    }
}
