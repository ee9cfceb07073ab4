package com.velvetro.dspluginsdk

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.velvetro.dspluginsdk.model.DsEventBody
import com.velvetro.dspluginsdk.schedule.DsEventUploadWorker
import com.velvetro.dspluginsdk.util.DataStoreFile
import com.velvetro.dspluginsdk.util.DataStoreRetryUtils
import org.json.JSONObject

/**
 * Writes analytics events to DataStore log files: the common info (DsEventBody) as the first line,
 * then one event a line in the form DataStoreFileReader reads. A full file starts a new one and
 * queues DsEventUploadWorker, which uploads the saved logs.
 */
object DataStoreSync {

    /** Events a log file holds, hence a batch sent to the events service. */
    const val BATCH_SIZE = 20

    const val UPLOAD_WORK_NAME = "ds_event_upload"

    private var logFile: DataStoreFile? = null
    private var purged = false

    @JvmStatic
    @Synchronized
    fun trackEvent(context: Context, eventName: String, params: Map<String, String>) {
        val appContext = context.applicationContext
        if (!purged) {
            DataStoreRetryUtils.purgeLogFiles(appContext)
            purged = true
        }
        val file = logFile?.takeIf { it.canLog() } ?: DataStoreFile.createLogFile(appContext).also { logFile = it }
        if (!file.isCommonInfoAddedToFile()) {
            file.appendLine(Gson().toJson(DsEventBody()), isCommonInfo = true)
        }
        val event = JSONObject()
            .put("eventName", eventName)
            .put("eventTime", System.currentTimeMillis().toString())
            .put("parameters", Gson().toJson(params))
        file.appendLine(JSONObject().put("nameValuePairs", event).toString())
        if (file.isFull()) {
            val upload = OneTimeWorkRequest.Builder(DsEventUploadWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(appContext)
                .enqueueUniqueWork(UPLOAD_WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, upload)
        }
    }
}
