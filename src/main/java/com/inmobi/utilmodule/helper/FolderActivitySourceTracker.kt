package com.inmobi.utilmodule.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.inmobi.utilmodule.FolderActivity
import java.lang.ref.WeakReference

/**
 * Records the activity that was resumed last and whether it is one of the folder's activities
 * (annotated with [FolderActivity]).
 */
class FolderActivitySourceTracker(application: Application) :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
        isFolderActivity = activity.javaClass.isAnnotationPresent(FolderActivity::class.java)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /** The activity resumed last, while it lives. */
        var currentActivity: WeakReference<Activity>? = null
            private set

        /** Whether the activity resumed last carries [FolderActivity]. */
        var isFolderActivity: Boolean = false
            private set
    }
}
