/*
 * Schedules a one-off JobScheduler job that runs DsScheduleRetryJob no sooner than fifteen minutes
 * later, and only while some network is available.
 */
package com.velvetro.dspluginsdk.schedule

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context

/** Schedules DsScheduleRetryJob, which resends the failed logs once the network is up. */
class DsRetryScheduler(private val context: Context) {

    fun scheduleRetry() {
        // JOB_ID is fixed, so calling again replaces any job still pending under that ID instead
        // of adding a second one.
        val job = JobInfo.Builder(JOB_ID, ComponentName(context, DsScheduleRetryJob::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setMinimumLatency(RETRY_DELAY_MS)
            .build()
        (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(job)
    }

    companion object {
        const val JOB_ID = 7301
        private const val RETRY_DELAY_MS = 15 * 60 * 1000L
    }
}
