package com.velvetro.dspluginsdk.util

import android.content.Context
import com.velvetro.dspluginsdk.network.DataStoreRequestManager
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList

object DataStoreRetryUtils {

    /**
     * Upper bound on files kept in the failed directory before a retry.
     */
    private const val MAX_FILE_LIMIT = 100

    fun purgeLogFiles(context: Context) {
        val toDeleteDir = DataStoreFile.getToDeleteDir(context)
        object : Thread() {
            override fun run() {
                // Runs on a new thread so the caller does not wait on file deletion.
                toDeleteDir.listFiles()?.forEach { deleteFile(it) }
            }
        }.start()
    }

    fun retrySendFailedLogs(context: Context, reqMgr: DataStoreRequestManager) {
        val failedLogsDir = DataStoreFile.getFailedDir(context)
        var failedLogs = failedLogsDir.listFiles()
        if (failedLogs != null) {
            if (failedLogs.size > MAX_FILE_LIMIT) {

                // Trim the failed logs down to MAX_FILE_LIMIT, deleting the first ones after sorting
                Arrays.sort(failedLogs) { f1: File, f2: File -> f1.lastModified().compareTo(f2.lastModified()) }

                // Oldest files by lastModified go first. With 130 files, indexes 0 to 29 are
                // deleted and 100 remain.
                for (i in 0 until failedLogs.size - MAX_FILE_LIMIT) {
                    failedLogs[i].delete()
                }
            }
        }

        // The directory is listed again so trimmed files are not read.
        failedLogs = failedLogsDir.listFiles()
        if (failedLogs != null) {
            failedLogs.forEach {
                // One list per file, so a successful send deletes only the log it sent
                val logFiles = CopyOnWriteArrayList<File>()

                var dsEventBody = try {
                    val commonInfo = DataStoreFileReader.getCommonInfoFromLogInfo(it)
                    var events = DataStoreFileReader.getEventsFromLogFile(it)
                    if (commonInfo != null) {
                        commonInfo.setEvents(events)
                    }
                    commonInfo
                } catch (e: FileNotFoundException) {
                    null
                }

                // A file whose body could not be read is sent by no one, so it stays.
                logFiles.add(it)
                var mEventsListener = RetrySendEventsCallback(logFiles)

                if(dsEventBody != null) {
                    reqMgr.sendEvents(dsEventBody, mEventsListener)
                }
            }
        }
    }

    /**
     * The retry runs on a new thread so the caller does not wait on file reads; onDone runs there
     * once every send has answered.
     */
    fun retrySendFailedLogsAsync(context: Context, reqMgr: DataStoreRequestManager, onDone: () -> Unit = {}) {
        object : Thread() {
            override fun run() {
                retrySendFailedLogs(context, reqMgr)
                onDone()
            }
        }.start()
    }

    fun sendSavedLogs(context: Context, reqMgr: DataStoreRequestManager) {
        // Picks only files in filesDir named with LOG_FILE_PREFIX, which is where createLogFile
        // places new logs.
        val avlFiles = context.filesDir.listFiles()


        var avlDsFiles = ArrayList<File>()


        if (avlFiles != null) {
            avlDsFiles = ArrayList()
            for (f: File in avlFiles) {
                if (f.name.startsWith(DataStoreFile.LOG_FILE_PREFIX)) {
                    avlDsFiles.add(f)
                }
            }
        }

        if(avlDsFiles!=null) {

            for (file in avlDsFiles) {
                // One list per file, so a successful send deletes only the log it sent
                val logFiles = CopyOnWriteArrayList<File>()

                var dsEventBody = try {
                    val commonInfo = DataStoreFileReader.getCommonInfoFromLogInfo(file)
                    var events = DataStoreFileReader.getEventsFromLogFile(file)
                    if (commonInfo != null) {
                        commonInfo.setEvents(events)
                    }
                    commonInfo
                } catch (e: FileNotFoundException) {
                    null
                }

                logFiles.add(file)
                var mEventsListener = RetrySendEventsCallback(logFiles)

                if(dsEventBody != null) {
                    reqMgr.sendEvents(dsEventBody, mEventsListener)
                }
            }
        }
    }

    /**
     * Deletes every file in its list when a send succeeds. CopyOnWriteArrayList iterates a
     * snapshot, so files added during deletion do not raise ConcurrentModificationException.
     */
    class RetrySendEventsCallback(private val absLogfiles: CopyOnWriteArrayList<File>) : DataStoreRequestManager.SendEventsListener() {

        override fun onSuccess() {
            object  : Thread() {
                override fun run() {
                    for (file in absLogfiles) {
                        deleteFile(file)
                    }
                }
            }.start()
        }

        /**
         * Nothing is deleted on failure, so the files stay for a later retry.
         */
        override fun onFail(err: Throwable) {}

    }

    fun deleteFile(file:File){
        file.delete()
    }
}
