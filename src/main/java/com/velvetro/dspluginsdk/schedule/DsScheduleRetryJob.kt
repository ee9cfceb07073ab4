package com.velvetro.dspluginsdk.schedule

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService

import com.velvetro.dspluginsdk.network.DataStoreRequestManager
import com.velvetro.dspluginsdk.util.DataStoreRetryUtils

@SuppressLint("SpecifyJobSchedulerIdRange")
class DsScheduleRetryJob : JobService() {
    /**
     * Returning true tells JobScheduler the work continues after this method returns, since the
     * retry runs asynchronously; the job reports itself finished when the retry is done.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        val scheduler = DsRetryScheduler(applicationContext)
        val requestManager = DataStoreRequestManager(applicationContext, scheduler)
        DataStoreRetryUtils.retrySendFailedLogsAsync(applicationContext, requestManager) { jobFinished(params, false) }
        return true
    }

    /**
     * Returning true asks JobScheduler to reschedule the job if it is stopped early.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }
}
