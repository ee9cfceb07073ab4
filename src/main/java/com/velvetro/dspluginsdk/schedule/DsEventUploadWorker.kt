/*
 * Background worker that builds a retry scheduler and request manager from the application
 * context. It then sends the stored logs synchronously through DataStoreRetryUtils.
 */
package com.velvetro.dspluginsdk.schedule

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.velvetro.dspluginsdk.network.DataStoreRequestManager
import com.velvetro.dspluginsdk.util.DataStoreRetryUtils

class DsEventUploadWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): ListenableWorker.Result {
        val scheduler = DsRetryScheduler(applicationContext)
        val requestManager = DataStoreRequestManager(applicationContext, scheduler)
        DataStoreRetryUtils.sendSavedLogs(applicationContext, requestManager)
        // Success is reported whenever sendSavedLogs returns, whatever the send outcome, so
        // WorkManager does not reschedule the work itself.
        return ListenableWorker.Result.success()
    }
}
