/*
 * Runs one posted callback chosen by an integer kind, casting the stored target and payload to the
 * types that branch expects before calling into UI, push, in-app and logging code. Each kind
 * expects exactly one pairing of target and payload types, and a mismatched pair throws
 * ClassCastException when run() executes, not at construction. Several branches load an app icon
 * into a view; others hand a value to a listener or setter, sync logs, hide a view, or react to
 * push notification actions. Some branches catch and log their own failures, while the rest let
 * exceptions escape run().
 */
package com.inmobi.installer.core

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

import com.google.firebase.messaging.RemoteMessage
import com.inmobi.notificationRepo.data.NotificationEntity
import com.inmobi.uiAppDiscoverModule.discoverbundle.ui.AppDiscoverCategoryFragment
import com.inmobi.uiAppDiscoverModule.entities.DiscoverAppItem
import com.inmobi.uiAppDiscoverModule.exploremore.ui.CategoryAppsAdapter
import com.inmobi.uiFolderOnboardingModule.setup.organizer.FolderOnBoardAppData
import com.inmobi.uiFolderOnboardingModule.setup.organizer.FolderOnBoardAppView
import com.inmobi.uiGrantPermissionJourneyModule.views.GrantPermissionUserJourneyBottomSheet
import com.inmobi.uiGrantPermissionJourneyModule.views.`GrantPermissionUserJourneyBottomSheet$findViews$3`
import com.inmobi.uiutilmodule.functions.getAppIcon
import com.inmobi.uiutilmodule.view.AdaptiveIconView
import com.inmobi.uiutilmodule.view.InstallAppBottomSheet

/**
 * A [Runnable] that runs one of several posted callbacks; [kind] selects the callback and
 * [target]/[payload] hold the values it works on.
 */
class CallbackRunnable(private val target: Any, private val payload: Any, private val kind: Int) : Runnable {
    override fun run() {
        // Any kind outside 0..19 falls through to the else branch, so an unexpected kind is
        // treated as a HolderFragment icon load.
        when (kind) {
            // Kinds 0 and 1 both load a DiscoverAppItem's icon, one into an AdaptiveIconView and
            // one through a category list view holder.
            0 -> AppDiscoverCategoryFragment.loadAppIcon(target as AdaptiveIconView, payload as DiscoverAppItem)
            1 -> CategoryAppsAdapter.CategoryAppsViewHolder.loadAppIcon(
                target as CategoryAppsAdapter.CategoryAppsViewHolder,
                payload as DiscoverAppItem
            )
            2 -> FolderOnBoardAppView.bindAppData(target as FolderOnBoardAppView, payload as FolderOnBoardAppData)
            3 -> `GrantPermissionUserJourneyBottomSheet$findViews$3`.bindItemHolder(
                target as GrantPermissionUserJourneyBottomSheet,
                payload as GrantPermissionUserJourneyBottomSheet.ItemHolder
            )
            4 -> InstallAppBottomSheet.loadAppIcon(target as InstallAppBottomSheet, payload as String)
            // There is no error handling here, so a failing click handler propagates out of run().
            5 -> (target as NotificationClickHandler).onNotificationClicked(payload as ClickedNotification)
            6 -> {
                val instance = target as SdkInstance
                val handler = payload as SdkInitHandler
                // Any Throwable, errors included, from logging or the listener is caught and
                // logged at level 1 with the handler, so a failing initialisation listener never
                // escapes run().
                try {
                    Logger.print(message = InitLogMessage(handler))
                    // The listener is looked up by instance id; when none is registered the safe
                    // call skips notifying.
                    SdkRegistry.getSdkInitialisedListener(instance.instanceMeta.instanceId)?.onInitialised(AccountMetaUtils.accountMetaForInstance(instance))
                } catch (t: Throwable) {
                    instance.logger.log(1, t, InitErrorLogMessage(handler))
                }
            }
            7 -> {
                val task = target as LogSyncTask
                val logs = payload as List<Nothing>
                // Any Exception from getting the repository or syncing is swallowed without
                // logging, so a failed sync leaves no trace here.
                try {
                    RepositoryProvider
                        .getRepositoryForInstance(task.context, task.sdkInstance)
                        .syncLogs(logs)
                } catch (_: Exception) {
                }
            }
            // The payload is passed to the setter untyped, with no cast.
            8 -> (target as ValueSetter).set(payload)
            9 -> {
                val listener = target as PushListener
                val message = payload as RemoteMessage
                try {
                    listener.onPushReceived(message)
                } catch (t: Exception) {
                    // Only Exception is caught here, unlike kind 6, so Errors from the listener
                    // still propagate.
                    Logger.print(1, t, PushErrorLogMessage)
                }
            }
            10 -> InAppManager.getInstance().showInAppOnConfigurationChange(target as Activity, payload as SdkInstance)
            11 -> (target as InAppDisplayer).showInAppIfPossible(payload as Context)
            12 -> {
                val view = target as View
                val controller = payload as ControllerHolder
                // The fade-out runs only for a view that is not already GONE, so repeated posts do
                // not restart the animation.
                if (view.visibility != View.GONE) {
                    val animation = AnimationUtils.loadAnimation(
                        controller.context, com.moengage.inapp.R.anim.fade_out
                    )
                    // A 300 ms fade; with fillAfter false the view's final state comes from its
                    // GONE visibility, not from the animation.
                    animation.duration = 300L
                    animation.fillAfter = false
                    view.animation = animation
                    view.visibility = View.GONE
                }
            }
            13 -> (target as SelfHandledListener).onSelfHandledAvailable(payload as SelfHandledData)
            14 -> {
                val instance = target as SdkInstance
                val handler = payload as PushActionHandler
                instance.logger.log(message = PushActionLogMessage(handler))
                // Any action other than the two handled strings is only logged.
                when (handler.action) {
                    "action_progress_update" -> {
                        val context = handler.context
                        val payloadBundle = handler.extras
                        instance.logger.log(message = ProgressUpdateLogMessage(handler))
                        // The id of the notification to refresh and the campaign whose cached
                        // payload would be re-posted.
                        val notificationId = payloadBundle.getInt("MOE_NOTIFICATION_ID")
                        val campaignId = payloadBundle.getString("gcm_campaign_id")
                        val cachedPayload = campaignId?.let {
                            PushPayloadManager.getInstance().getCampaignPayloadForCampaignId(context, instance, it)
                        }
                        // Nothing happens when the campaign id is missing or no payload is cached
                        // for it.
                        if (cachedPayload != null) {
                            val notificationManager = context.getSystemService("notification") as NotificationManager
                            val activeNotification = notificationManager.activeNotifications.firstOrNull { it.id == notificationId }
                            // If the notification is no longer active, its pending alarm is
                            // cancelled instead of re-showing it; otherwise the cached payload is
                            // handled again with moe_re_notify set to true.
                            if (activeNotification == null) {
                                instance.logger.log(message = CancelNotificationLogMessage(handler, notificationId))
                                AlarmHelper.cancelAlarmIfAny(context, payloadBundle, instance)
                            } else {
                                cachedPayload.putBoolean("moe_re_notify", true)
                                PushPayloadManager.getInstance().handlePushPayload(context, cachedPayload)
                            }
                        }
                    }
                    "action_timer_on_expiry" -> {
                        val context = handler.context
                        val payloadBundle = handler.extras
                        instance.logger.log(message = TimerExpiryLogMessage(handler))
                        // Timer expiry needs a displayName stage; without it the whole branch is
                        // skipped.
                        payloadBundle.getString("displayName")?.let { stageName ->
                            val notificationId = payloadBundle.getInt("MOE_NOTIFICATION_ID")
                            val campaignId = payloadBundle.getString("gcm_campaign_id")
                            val cachedPayload = campaignId?.let {
                                PushPayloadManager.getInstance().getCampaignPayloadForCampaignId(context, instance, it)
                            }
                            if (cachedPayload != null) {
                                // Any pending alarm is cancelled first, then the expiry is logged
                                // and the notification for this stage is dismissed.
                                AlarmHelper.cancelAlarmIfAny(context, payloadBundle, instance)
                                instance.logger.log(message = TimerDismissLogMessage(handler, notificationId, stageName))
                                AlarmHelper.dismissNotificationOnTimerExpiry(context, cachedPayload, stageName, notificationId, instance)
                            }
                        }
                    }
                }
            }
            15 -> {
                val holder = target as ShortcutViewHolder
                val notificationData = payload as NotificationDataHolder
                // Kinds 15 to 18 share this logic for different holder types: the icon comes from
                // the entity's package name, and !! throws NullPointerException if the
                // notification entity is null.
                holder.appIcon.loadIcon(
                    holder.itemView.context.getAppIcon(notificationData.notificationEntity!!.packageName)
                )
            }
            16 -> {
                val holder = target as WidgetViewHolder
                val notificationData = payload as NotificationDataHolder
                holder.appIcon.loadIcon(
                    holder.itemView.context.getAppIcon(notificationData.notificationEntity!!.packageName)
                )
            }
            17 -> {
                val holder = target as BannerViewHolder
                val notificationData = payload as NotificationDataHolder
                holder.appIcon.loadIcon(
                    holder.itemView.context.getAppIcon(notificationData.notificationEntity!!.packageName)
                )
            }
            18 -> {
                val holder = target as CardViewHolder
                val notificationData = payload as NotificationDataHolder
                holder.appIcon.loadIcon(
                    holder.itemView.context.getAppIcon(notificationData.notificationEntity!!.packageName)
                )
            }
            19 -> {
                val holder = target as SheetViewHolder
                val parentView = payload as View
                // Kind 19 takes the package name from the holder itself and uses the payload view
                // only for its context.
                holder.appIcon.loadIcon(parentView.context.getAppIcon(holder.packageName))
            }
            else -> {
                val holderFragment = target as HolderFragment
                val notificationEntity = payload as NotificationEntity
                val context = holderFragment.context
                // A fragment with no context gets no icon; the post is dropped without error.
                if (context != null) {
                    holderFragment.holder.latestNotificationAppIcon.loadIcon(
                        context.getAppIcon(notificationEntity.packageName)
                    )
                }
            }
        }
    }
}
