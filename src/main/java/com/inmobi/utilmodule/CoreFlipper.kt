/*
 * Keeps one process-wide instance that, on first creation, calls hd3.init with the application,
 * adds a db2 and a yd0 plugin to the client returned by c6.getInstance, and starts that client.
 * Later callers can add a wa3 for a named preference file, or get OkHttp clients from a
 * FolderOKHttpClient. That FolderOKHttpClient is built on the same db2 instance that was added at
 * startup.
 */
package com.inmobi.utilmodule

import android.app.Application
import com.inmobi.installer.core.c6
import com.inmobi.installer.core.db2
import com.inmobi.installer.core.hd3
import com.inmobi.installer.core.jz0
import com.inmobi.installer.core.wa3
import com.inmobi.installer.core.yd0
import okhttp3.OkHttpClient

class CoreFlipper private constructor(private val _application: Application) {
    private val androidFlipperClient: jz0 by lazy {
        c6.getInstance(_application)
    }

    private val networkPlugin: db2 by lazy {
        db2()
    }

    private val databasePlugin: yd0 by lazy {
        yd0(_application)
    }

    /**
     * The lazy wa3 reads this name only on its first access. A later attachPreferences call with
     * another name re-adds that same wa3.
     */
    private var _prefName = ""

    private val sharedPreferencePlugin: wa3 by lazy {
        wa3(_application, _prefName)
    }

    private val folderOkHttpPlugin: FolderOKHttpClient by lazy {
        FolderOKHttpClient(networkPlugin)
    }

    init {
        // This runs first. Reading androidFlipperClient on the next line creates it lazily, so
        // c6.getInstance runs only after hd3.init.
        hd3.init(_application, false)
        androidFlipperClient.addPlugin(networkPlugin)
        androidFlipperClient.addPlugin(databasePlugin)
        androidFlipperClient.start()
    }

    companion object {
        lateinit var coreFlipper: CoreFlipper
        /**
         * The outer check skips the lock once the instance is set, and the inner check stops two
         * racing threads from both constructing it. The application passed on later calls is
         * ignored.
         */
        fun getInstance(application: Application): CoreFlipper {
            if (!::coreFlipper.isInitialized) {
                synchronized(this) {
                    if (!::coreFlipper.isInitialized) {
                        coreFlipper = CoreFlipper(application)
                    }
                }
            }
            return coreFlipper
        }
    }

    fun attachPreferences(prefName: String) {
        _prefName = prefName
        androidFlipperClient.addPlugin(sharedPreferencePlugin)
    }

    /**
     * Passing true returns the client that follows redirects. Both choices are cached and built
     * only once.
     */
    fun getFolderOkHttpclient(redirectEnabled: Boolean = false): OkHttpClient {
        return folderOkHttpPlugin.getFolderOKHttp(redirectEnabled)
    }
}
