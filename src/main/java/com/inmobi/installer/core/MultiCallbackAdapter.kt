/*
 * Each instance pairs one delegate with one dispatchKind, and neither changes after construction.
 * Every callback casts the delegate to the type that branch expects, so a mismatched pairing fails
 * with ClassCastException only when that callback fires, not at construction. Kind numbers mean
 * something only within one method, and any value a method does not list falls through to its else
 * branch. Several methods return values to the calling framework: an HTTP response, a database
 * handle, a task or a Boolean. Others only forward to a helper.
 */
package com.inmobi.installer.core

import ai.meson.mediation.adapters.admob.AdmobNativeAdapter
import ai.meson.mediation.adapters.admob.AdmobRewardedAdapter
import ai.meson.mediation.adapters.gam.GAMNativeAdapter
import ai.meson.mediation.adapters.gam.GAMRewardedAdapter

import android.app.SharedElementCallback
import android.content.ClipData
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Parcelable
import android.view.Display
import android.view.View

import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.OnAdInspectorClosedListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.inmobi.enrichrecyclermodule.EnrichRecyclerContainerFragment
import com.inmobi.enrichrecyclermodule.callbacks.ScrollEventListener
import com.inmobi.inappcore.InAppReviewHelper
import com.inmobi.inappcore.InAppUpdateHelper
import com.inmobi.uiAppDiscoverModule.appDetails.view.AppDetailsFragment
import com.inmobi.uiAppDiscoverModule.discoverbundle.ui.AppDiscoverCategoryFragment
import com.inmobi.uiAppDiscoverModule.discoverbundle.ui.FolderAppDiscoverFragment
import com.inmobi.uiAppDiscoverModule.exploremore.ui.ExploreAppsByCategoryFragment
import com.inmobi.uiAppDiscoverModule.exploremore.ui.ExploreAppsContainerFragment
import com.inmobi.uiFolderHomeModule.main.view.FolderHomeActivity
import com.inmobi.uinativeadbanner.ui.AdBannerTileFragment
import com.moengage.pushbase.internal.activity.PermissionActivity
import com.swiss.uiNotificationModule.views.NotificationFragment

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import kotlin.text.Charsets

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

// One callback object for many listener types; dispatchKind picks the behaviour where one interface
// is served for several callers.
class MultiCallbackAdapter(val delegate: Any, val dispatchKind: Int) : NativeAd.OnNativeAdLoadedListener, OnUserEarnedRewardListener, AccessibilityStateHelper.TouchExplorationListener, InputConnectionSupport.CommitContentListener, RetryHelper.RetryFunction, ValueAction, SyncGuard.CriticalSection, LocalEventStore.DatabaseProducer, LocalEventStore.QueryFunction, BinarySearchSeeker.SeekTimestampConverter, TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener, CancelSignal.OnCancelListener, DeferredComponent.DeferredHandler, com.google.android.gms.tasks.Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, EventTransformer, ReadyNotifier, OnFailureListener, OnAdInspectorClosedListener, EventListener.Factory, TabLayoutMediator.TabConfigurationStrategy, ResultCallback, OnCompleteListener<Any?> {

    /**
     * Converts the seek target time in microseconds to a FLAC sample number through the delegate's
     * stream metadata, for use by the binary-search seeker.
     */
    override fun timeUsToTargetTime(l: Long): Long = (delegate as FlacStreamMetadata).getSampleNumber(l)

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection = RandomTrackSelection.Factory.a(delegate as RandomTrackSelection.Factory, definition)

    override fun create(p0: Call): EventListener = Util.b(delegate as EventListener, p0)

    override fun onNativeAdLoaded(p0: NativeAd) {
        // Kind 0 goes to the AdMob adapter, and every other kind goes to the GAM adapter.
        when (dispatchKind) {
            0 -> AdmobNativeAdapter.a(delegate as AdmobNativeAdapter, p0)
            else -> GAMNativeAdapter.a(delegate as GAMNativeAdapter, p0)
        }
    }

    /**
     * Turns committed keyboard content into a ClipData payload and hands it to the delegate view
     * for receiving.
     */
    override fun commitContent(inputContentInfo: InputContentInfoWrapper, flags: Int, optsBundle: Bundle?): Boolean {
        var opts = optsBundle
        val view = delegate as View
        // Flag bit 1 asks for read permission on the content URI. If that request throws, the
        // commit is rejected with false before anything is delivered.
        if ((flags and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
            val contentInfo = inputContentInfo.unwrap() as Parcelable
            // Copies the caller's bundle instead of writing into it, or starts an empty one when
            // none was passed, then attaches the unwrapped content info.
            opts = if (opts == null) Bundle() else Bundle(opts)
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
        }
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        // When the permission bit was clear, the extras are the caller's untouched bundle, which
        // may be null.
        val payload = ReceivedContent.Builder(clip, 2)
            .setLinkUri(inputContentInfo.linkUri)
            .setExtras(opts)
            .build()
        val result = ViewSupport.performReceiveContent(view, payload)
        // Returns true only when the receive call returns null, and false when it hands back any
        // content.
        return result == null
    }

    override fun onFailure(p0: Exception) {
        InAppUpdateHelper.handleUpdateFailure(delegate as InAppUpdateHelper, p0)
    }

    /**
     * Ignores the incoming result and returns an already completed task whose value is the
     * delegate itself, so the chain continues with that stored value.
     */
    override fun then(result: Any?): Task<Any?> {
        val fetchResponse = delegate as com.google.firebase.remoteconfig.internal.b.a
        return Tasks.forResult<Any?>(fetchResponse)
    }

    override fun onComplete(p0: Task<Any?>) {
        // Kinds 0 and 1 route review task results to the delegate helper. Any other kind treats
        // the delegate as a Context and handles a push token task.
        when (dispatchKind) {
            0 -> InAppReviewHelper.onReviewTaskComplete(delegate as InAppReviewHelper, p0)
            1 -> InAppReviewHelper.onReviewFlowComplete(delegate as InAppReviewHelper, p0)
            else -> {
                val context = delegate as Context
                try {
                    val sdkInstance = FcmPushManager
                    // A failed task is logged and reported as a token failure. The early return
                    // also avoids reading result, which throws on a failed task.
                    if(!p0.isSuccessful) {
                        SdkLogger.print(1, p0.exception, TokenFetchFailedLog)
                        sdkInstance.handleTokenFailure(context)
                        return
                    }
                    val pushToken = p0.result as String?
                    if(!pushToken.isNullOrBlank()) {
                        sdkInstance.processPushToken(context, pushToken)
                    } else {
                        sdkInstance.handleTokenFailure(context)
                    }
                } catch (t: Throwable) {
                    // Anything thrown while processing, including a failed cast of the result, is
                    // logged and also reported as a token failure.
                    SdkLogger.print(1, t, TokenFetchErrorLog)
                    FcmPushManager.handleTokenFailure(context)
                }
            }
        }
    }

    override fun onUserEarnedReward(p0: RewardItem) {
        // Here kind 1 selects AdMob and every other kind, including 0, selects GAM. This is the
        // opposite numbering from onNativeAdLoaded.
        when (dispatchKind) {
            1 -> AdmobRewardedAdapter.a(delegate as AdmobRewardedAdapter, p0)
            else -> GAMRewardedAdapter.a(delegate as GAMRewardedAdapter, p0)
        }
    }

    override fun onSharedElementsReady() {
        SharedElementSupport.ReadyDispatcher.dispatchReady(delegate as SharedElementCallback.OnSharedElementsReadyListener)
    }

    override fun updateAccessibilityImportance(importantForAccessibility: Boolean) {
        val holder = delegate as DropdownIconDelegate
        // The icon's importance changes only when the holder has a text view and that view is not
        // editable.
        holder.textView?.let { tv ->
            if (!TextInputChecks.isEditable(tv)) {
                val importance = if (importantForAccessibility) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
                ViewSupport.setImportantForAccessibility(holder.iconView, importance)
            }
        }
    }

    override fun onCancel() { (delegate as androidx.fragment.app.m.c).cancel() }

    /**
     * The argument must be a VisibleState, or the cast throws.
     */
    override fun call(p0: Any?) { EnrichRecyclerContainerFragment.onVisibleStateChanged(delegate as EnrichRecyclerContainerFragment, p0 as ScrollEventListener.VisibleState) }

    /**
     * Kind 7 sends an HTTP request, and kind 14 reads a cursor into the delegate map. Any other
     * kind encodes the argument to JSON and returns its UTF-8 bytes.
     */
    override fun apply(arg: Any?): Any? {
        return when (dispatchKind) {
            7 -> {
                val backend = delegate as CctBackend
                val request = arg as CctBackend.HttpRequest
                TransportLog.i("CctTransportBackend", "Making request to: %s", request.url)
                // Redirects are disabled below, so a 3xx response reaches this code and its
                // Location can be returned to the caller instead of being followed.
                val connection = request.url.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30000 ms, while the read timeout comes from the
                // backend.
                connection.connectTimeout = 30000
                connection.readTimeout = backend.readTimeout
                connection.doOutput = true
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"))
                // The body is written through a GZIPOutputStream below, so this header has to stay
                // in step with that wrapping.
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = request.apiKey
                // The API key header is sent only when the request carries a key.
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                try {
                    // use closes the gzip stream before the response is read, which writes the
                    // gzip trailer that the compressed body needs to be complete.
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            val writer = BufferedWriter(OutputStreamWriter(stream))
                            (backend.dataEncoder as JsonEncoderBuilder.JsonEncoder).encode(request.requestBody, writer)
                        }
                    }
                } catch (e: ConnectException) {
                    // Connection failures are turned into a synthetic status 500 with no redirect
                    // and zero wait, rather than being thrown.
                    TransportLog.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return CctBackend.HttpResponse(500, null, 0L)
                } catch (e: UnknownHostException) {
                    TransportLog.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return CctBackend.HttpResponse(500, null, 0L)
                } catch (e: DataEncodingException) {
                    // Encoding failures become a synthetic status 400.
                    TransportLog.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return CctBackend.HttpResponse(400, null, 0L)
                } catch (e: IOException) {
                    TransportLog.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return CctBackend.HttpResponse(400, null, 0L)
                }
                // Reading responseCode waits for the server's status line. An IOException here is
                // not caught and propagates out of apply.
                val responseCode = connection.responseCode
                TransportLog.i("CctTransportBackend", "Status Code: %d", responseCode)
                TransportLog.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
                TransportLog.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
                // Status 301, 302 and 307 skip to the Location handling at the end. Any other
                // non-200 status returns immediately; for example, 503 returns HttpResponse(503,
                // null, 0).
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    if (responseCode != 200) {
                        return CctBackend.HttpResponse(responseCode, null, 0L)
                    }
                    connection.inputStream.use { inputStream ->
                        val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                            GZIPInputStream(inputStream)
                        } else {
                            inputStream
                        }
                        stream.use {
                            // The parsed body supplies the wait before the next request. The
                            // return inside use exits apply after both streams are closed.
                            val nextRequestWaitMillis = ServerLogResponse.fromJson(BufferedReader(InputStreamReader(it)))
                                .nextRequestWaitMillis
                            return CctBackend.HttpResponse(responseCode, null, nextRequestWaitMillis)
                        }
                    }
                }
                // For a redirect, the Location header becomes the response URL, with zero wait.
                val headerField = connection.getHeaderField("Location")
                CctBackend.HttpResponse(responseCode, URL(headerField), 0L)
            }
            14 -> {
                // The delegate map is filled in place: cursor rows are grouped by the long in
                // column 0, and columns 1 and 2 are stored as one entry.
                val map = delegate as MutableMap<Long, MutableSet<LocalEventStore.MetadataEntry?>>
                // Each row is handled once. For example, rows (5,a,x), (5,b,y) and (7,c,z) leave
                // the map with two entries under 5 and one under 7, and an empty cursor leaves it
                // unchanged.
                while ((arg as Cursor).moveToNext()) {
                    val installId = arg.getLong(0)
                    val events = map[installId] ?: run {
                        val newSet = HashSet<LocalEventStore.MetadataEntry?>()
                        map[installId] = newSet // Update map if no events exist
                        newSet
                    }
                    events.add(
                        LocalEventStore.MetadataEntry(
                            arg.getString(1),
                            arg.getString(2)
                        )
                    )
                }
                // The only output is the filled map, so this kind returns null.
                null
            }
            else -> {
                // The delegate is not used here. The argument goes through the shared session
                // event encoder.
                val encoded = (SessionEventCodec.SESSION_EVENT_ENCODER as JsonEncoderBuilder.JsonEncoder).encode(arg)
                encoded.toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * Kinds 8 and 10 return the delegate's own result, while kind 9 and the default return null
     * after their side effects.
     */
    override fun execute(): Any? = when (dispatchKind) {
        8 -> (delegate as TransportEventStore).cleanUp()
        9 -> {
            (delegate as ClientMetricsHolder).metricsStore.resetClientMetrics()
            null
        }
        10 -> (delegate as ClientMetricsLoader).loadClientMetrics()
        else -> {
            // This bare cast throws if the delegate is another type. Otherwise it smart-casts
            // delegate for the following lines, which works because delegate is a val.
            delegate as ContextScheduler
            val contexts = delegate.eventStore.loadActiveContexts()
            // Every loaded active context is passed to the scheduler with 1 as the second
            // argument, and an empty list schedules nothing.
            for (context in contexts) delegate.scheduler.schedule(context, 1)
            null
        }
    }


    /**
     * Kind 19 stores the provided native component in the delegate for later use. Any other kind
     * treats the delegate as a session id string and finalizes that session immediately.
     */
    override fun handle(provider: ComponentProvider) {
        when (dispatchKind) {
            19 -> {
                val deferred = delegate as NativeComponentProxy
                CrashLogger.getLogger().d("Crashlytics native component now available.");
                deferred.availableComponent.set(provider.get() as NativeComponent)
            }
            else -> (provider.get() as NativeComponent).finalizeSession(delegate as String)
        }
    }

    override fun onAdInspectorClosed(error: AdInspectorError?) { AdBannerTileFragment.handleAdInspectorClosed(delegate as AdBannerTileFragment, error) }

    /**
     * Kind 21 converts an enqueue task into true or false and deletes the finalized report only on
     * success.
     */
    override fun then(task: Task<Any?>): Any? {
        // For other kinds, the latch is counted down whether the task succeeded or failed, so a
        // thread waiting on it is released either way.
        return when (dispatchKind) {
            21 -> {
                // This local name shadows the property, so delegate below refers to the cast
                // coordinator.
                val delegate = this.delegate as ReportCoordinator
                if (task.isSuccessful) {
                    val report = task.result as SessionReport
                    CrashLogger.getLogger().d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId);
                    delegate.reportStore.deleteFinalizedReport(report.sessionId)
                    true
                } else {
                    CrashLogger.getLogger().w("Crashlytics report could not be enqueued to DataTransport", task.exception)
                    false
                }
            }
            else -> {
                (delegate as CountDownLatch).countDown()
                null
            }
        }
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(delegate as VideoFrameReleaseHelper, display)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Kind 0 expects a list delegate and kind 1 a fragment. Every other kind reads its titles
        // from the notification fragment's resources.
        when (dispatchKind) {
            0 -> AppDetailsFragment.configureTab(delegate as List<*>, tab, position)
            1 -> ExploreAppsContainerFragment.configureTab(delegate as ExploreAppsContainerFragment, tab, position)
            else -> {
                val fragment = delegate as NotificationFragment
                val titles = fragment.resources
                    .getStringArray(com.velvetro.uinotificationmodule.R.array.notification_tabs_title_array)
                // position indexes the title array directly, so the array needs at least as many
                // entries as there are tabs, or this throws.
                tab.setText(titles[position])
            }
        }
    }

    /**
     * Kind 12 returns the helper's writable database. Any other kind begins a transaction on the
     * delegate database and returns null, leaving the transaction open.
     */
    override fun acquireDatabase(): Any? = when (dispatchKind) {
        12 -> (delegate as EventDatabaseHelper).writableDatabase
        else -> {
            (delegate as SQLiteDatabase).beginTransaction()
            null
        }
    }

    /**
     * Kinds 0 to 2 expect an ActivityOutcome and kind 3 a Boolean. Any other kind handles a
     * permission result for the delegate activity.
     */
    override fun onActivityResult(result: Any?) {
        when (dispatchKind) {
            0 -> AppDiscoverCategoryFragment.handleActivityResult(delegate as AppDiscoverCategoryFragment, result as ActivityOutcome)
            1 -> FolderAppDiscoverFragment.handleActivityResult(delegate as FolderAppDiscoverFragment, result as ActivityOutcome)
            2 -> ExploreAppsByCategoryFragment.handleActivityResult(delegate as ExploreAppsByCategoryFragment, result as ActivityOutcome)
            3 -> FolderHomeActivity.handlePermissionResult(delegate as FolderHomeActivity, result as Boolean)
            else -> {
                val activity = delegate as PermissionActivity
                val granted = result as Boolean
                try {
                    // Listeners are notified before the granted or denied handler runs, and both
                    // handlers receive the activity's intent extras.
                    PermissionResultHandler.notifyListeners(granted)
                    if (granted) {
                        SdkLogger.print { PermissionGrantedLog(activity).invoke() }
                        val applicationContext = activity.applicationContext
                        PermissionResultHandler.onPermissionGranted(applicationContext, activity.intent.extras)
                    } else {
                        SdkLogger.print { PermissionDeniedLog(activity).invoke() }
                        val applicationContext = activity.applicationContext
                        PermissionResultHandler.onPermissionDenied(applicationContext, activity.intent.extras)
                    }
                    SdkLogger.print { PermissionFinishLog(activity).invoke() }
                    // finish is the last step inside the try, so if any earlier step throws, the
                    // error is logged and the activity is not finished.
                    activity.finish()
                } catch (e: Throwable) {
                    SdkLogger.print(1, e, PermissionErrorLog(activity))
                }
            }
        }
    }
}
