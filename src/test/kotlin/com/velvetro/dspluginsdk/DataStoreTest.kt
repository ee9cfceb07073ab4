/*
 * Tests the DataStore event pipeline under Robolectric against one EventsServer shared by all
 * tests. DataStoreSync.trackEvent writes events into log files in filesDir, starting a new file
 * after BATCH_SIZE events, and enqueues unique upload work. The upload worker and
 * DataStoreRetryUtils send each log and delete it only when the server answers 200. A failed send
 * leaves the logs and schedules DsScheduleRetryJob, which resends the logs in the failed folder.
 * setUp resets the server status and installs a synchronous test WorkManager before each test.
 * Further tests cover log capacity, moving logs to the to-delete folder, purging it, and closing
 * files after reading.
 */
package com.velvetro.dspluginsdk

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.Gson
import com.velvetro.dspluginsdk.network.DataStoreRequestManager
import com.velvetro.dspluginsdk.schedule.DsEventUploadWorker
import com.velvetro.dspluginsdk.schedule.DsRetryScheduler
import com.velvetro.dspluginsdk.schedule.DsScheduleRetryJob
import com.velvetro.dspluginsdk.util.DataStoreFile
import com.velvetro.dspluginsdk.util.DataStoreFileReader
import com.velvetro.dspluginsdk.util.DataStoreRetryUtils
import com.velvetro.eventsservice.EventsServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataStoreTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    companion object {
        // The upload client reads datastore.baseUrl once, so one stand-in server serves every test.
        val server by lazy { EventsServer(0).also { System.setProperty("datastore.baseUrl", it.baseUrl()) } }
    }

    @Before
    fun setUp() {
        // Reset because some tests switch the server to 500.
        server.status = 200
        // The test WorkManager with a synchronous executor replaces the default one, so enqueued
        // work can be inspected at once.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }

    private fun savedLogs() = context.filesDir.listFiles()!!.filter { it.name.startsWith(DataStoreFile.LOG_FILE_PREFIX) }

    /**
     * Polls every 20 ms for up to five seconds, then asserts, so a timeout fails the test.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(condition())
    }

    /**
     * TestListenableWorkerBuilder runs the worker directly, outside WorkManager, and get() blocks
     * until its result is ready.
     */
    private fun runUploadWorker() =
        TestListenableWorkerBuilder.from(context, DsEventUploadWorker::class.java).build().startWork().get()

    @Test
    fun uploadWorkerSendsTrackedEventsCompressedAndDeletesLogsOnlyOn200() {
        // BATCH_SIZE + 3 events fill one log and start a second with three, so two logs are
        // expected.
        val count = DataStoreSync.BATCH_SIZE + 3
        repeat(count) { DataStoreSync.trackEvent(context, "event$it", mapOf("index" to "$it")) }
        val logs = savedLogs()
        assertEquals(2, logs.size)
        // Tracking many events still leaves a single entry for the unique upload work.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork(DataStoreSync.UPLOAD_WORK_NAME).get().size)
        // Each log's request body is rebuilt from its common info and its events and serialized
        // with Gson, for comparison with what the server receives.
        val sent = logs.map { file ->
            val body = DataStoreFileReader.getCommonInfoFromLogInfo(file)!!
            body.setEvents(DataStoreFileReader.getEventsFromLogFile(file))
            Gson().toJson(body)
        }.toSet()
        val before = server.eventCount.get()

        // Even on a 500 the worker reports success; the logs stay in place and a job with JOB_ID
        // is scheduled for DsScheduleRetryJob.
        server.status = 500
        assertEquals(ListenableWorker.Result.success(), runUploadWorker())
        assertEquals(logs.toSet(), savedLogs().toSet())
        val jobs = (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        assertTrue(jobs.any { it.id == DsRetryScheduler.JOB_ID && it.service.className == DsScheduleRetryJob::class.java.name })

        server.status = 200
        runUploadWorker()
        // Deletion may finish after the worker returns, so it is awaited.
        waitUntil { savedLogs().isEmpty() }
        assertEquals(count, server.eventCount.get() - before)
        // The last two batches received must equal the two bodies built above, in either order.
        assertEquals(sent, server.batches.takeLast(2).toSet())
        assertTrue(sent.any { "\"eventName\":\"event0\"" in it && "\"index\":\"0\"" in it })
        val headers = server.lastHeaders
        assertEquals("gzip", headers.getFirst("content-transfer-encoding"))
        assertEquals("app_event", headers.getFirst("datasetid"))
        assertEquals("1.0", headers.getFirst("schemaversion"))
        assertTrue(headers.getFirst("Content-Type").startsWith("application/json"))
    }

    @Test
    fun retryJobResendsFailedLogsAndKeepsOnlyTheNewest100() {
        repeat(3) { DataStoreSync.trackEvent(context, "retry$it", emptyMap()) }
        val failedDir = DataStoreFile.getFailedDir(context)
        savedLogs().forEach { assertTrue(it.renameTo(File(failedDir, it.name))) }
        val before = server.eventCount.get()
        val job = Robolectric.buildService(DsScheduleRetryJob::class.java).create().get()

        // Returning true from onStartJob means the work goes on elsewhere and jobFinished is
        // called later.
        assertTrue(job.onStartJob(null))
        waitUntil { failedDir.list()!!.isEmpty() }
        waitUntil { shadowOf(job).isJobFinished }
        assertEquals(3, server.eventCount.get() - before)

        // Creates 101 files with rising modification times, failed0 the oldest; keeping the newest
        // 100 removes only failed0.
        val failed = (0..100).map { File(failedDir, "failed$it").apply { createNewFile(); setLastModified(1_000_000L * (it + 1)) } }
        job.onStartJob(null)
        waitUntil { !failed[0].exists() }
        assertTrue(failed.drop(1).all { it.exists() })
    }

    @Test
    fun aSuccessfulSendDeletesOnlyItsOwnLog() {
        val failedDir = DataStoreFile.getFailedDir(context)
        val manager = DataStoreRequestManager(context, DsRetryScheduler(context))
        // Runs once for saved logs and once for logs in the failed folder, each time with two
        // logs, and the server refuses the next request.
        for (retry in listOf(false, true)) {
            repeat(DataStoreSync.BATCH_SIZE + 1) { DataStoreSync.trackEvent(context, "event$it", emptyMap()) }
            if (retry) savedLogs().forEach { assertTrue(it.renameTo(File(failedDir, it.name))) }
            val logs = { if (retry) failedDir.listFiles()!!.toList() else savedLogs() }
            assertEquals(2, logs().size)
            server.refuseNext.set(1)
            if (retry) DataStoreRetryUtils.retrySendFailedLogs(context, manager) else DataStoreRetryUtils.sendSavedLogs(context, manager)
            waitUntil { logs().size < 2 }
            // Once one log is gone, the pause gives a wrong deletion of the other log time to show
            // before the count is checked.
            Thread.sleep(200)
            assertEquals(1, logs().size)
            // Leftover logs are deleted so the retry round starts from empty.
            logs().forEach { it.delete() }
        }
    }

    @Test
    fun readingALogClosesIt() {
        val log = DataStoreFile.createLogFile(context)
        log.appendLine("{}", isCommonInfo = true)
        val file = log.getAbsoluteFile()
        DataStoreFileReader.getCommonInfoFromLogInfo(file)
        DataStoreFileReader.getEventsFromLogFile(file)
        // On Linux, /proc/self/fd links each open descriptor to its file, and after both reads the
        // log must not be among them.
        val open = File("/proc/self/fd").listFiles()!!.mapNotNull { runCatching { it.canonicalFile }.getOrNull() }
        assertFalse(file.canonicalFile in open)
    }

    @Test
    fun purgeLogFilesEmptiesTheToDeleteFolder() {
        val toDelete = DataStoreFile.getToDeleteDir(context)
        repeat(3) { File(toDelete, "old$it").createNewFile() }
        // Deletion may run in the background, hence the wait.
        DataStoreRetryUtils.purgeLogFiles(context)
        waitUntil { toDelete.list()!!.isEmpty() }
    }

    @Test
    fun logFileRefusesLinesWhenFullOrMoved() {
        val full = DataStoreFile.createLogFile(context)
        // One common-info line plus BATCH_SIZE event lines fill the log, after which canLog is
        // false and a further append throws EXCEPTION_LOG_FILE_FULL.
        full.appendLine("{}", isCommonInfo = true)
        repeat(DataStoreSync.BATCH_SIZE) { full.appendLine("{}") }
        assertFalse(full.canLog())
        val error = assertThrows(IllegalStateException::class.java) { full.appendLine("{}") }
        assertEquals(DataStoreFile.EXCEPTION_LOG_FILE_FULL, error.message)

        val moved = DataStoreFile.createLogFile(context)
        moved.appendLine("{}")
        // After moveToDelete the file sits in the to-delete folder and refuses further lines.
        moved.moveToDelete()
        assertEquals(DataStoreFile.getToDeleteDir(context), moved.getAbsoluteFile().parentFile)
        assertThrows(IllegalStateException::class.java) { moved.appendLine("{}") }
    }
}
