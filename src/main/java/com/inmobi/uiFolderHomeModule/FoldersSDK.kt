package com.inmobi.uiFolderHomeModule

import android.content.Context
import android.content.Intent
import com.inmobi.installer.core.EnrichProvider
import com.inmobi.installer.core.FolderLaunchParams
import com.inmobi.uiFolderHomeModule.main.view.FolderHomeActivity

/**
 * Opens the folder. Built once by the application; the home screen reads the launch parameters
 * of the latest launch, else the default ones.
 */
class FoldersSDK private constructor(private val context: Context, val provider: EnrichProvider) {

    var defaultLaunchParams: FolderLaunchParams? = null
        private set

    fun setDefaultLaunchParams(launchParams: FolderLaunchParams) {
        defaultLaunchParams = launchParams
    }

    /**
     * Starts [FolderHomeActivity] for [launchParams] with the extras of [parentIntent], then those of
     * [intent] (which win on equal keys), so the folder's screens can hand them on.
     */
    fun launchFolder(launchParams: FolderLaunchParams, intent: Intent?, parentIntent: Intent?) {
        this.launchParams = launchParams
        val homeIntent = Intent(context, FolderHomeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        parentIntent?.extras?.let { homeIntent.putExtras(it) }
        intent?.extras?.let { homeIntent.putExtras(it) }
        context.startActivity(homeIntent)
    }

    /** The parameters of the latest launch, else the default ones. */
    var launchParams: FolderLaunchParams? = null
        get() = field ?: defaultLaunchParams
        private set

    class Builder(private val context: Context, private val provider: EnrichProvider) {
        fun build(): FoldersSDK {
            // Issue 8 (discover component) also builds FolderAppDiscoverBuilder here.
            return FoldersSDK(context.applicationContext, provider).also { instance = it }
        }
    }

    companion object {
        /** The SDK the application built last. */
        var instance: FoldersSDK? = null
            private set

        @JvmStatic
        fun builder(context: Context, provider: EnrichProvider): Builder = Builder(context, provider)
    }
}
