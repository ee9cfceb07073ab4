/*
 * Sets up the discover module's entry point. Building an instance, directly or through the nested
 * Builder, stores the given interface in a companion field that the module's screens read.
 * getDiscoverComponent returns a new fragment on each call. build must run first, because the
 * field is null until then.
 */
package com.inmobi.uiAppDiscoverModule

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.inmobi.uiAppDiscoverModule.discoverbundle.ui.FolderAppDiscoverFragment
import java.util.HashMap

@Keep
class FolderAppDiscoverBuilder private constructor(discoverInterface: FolderAppDiscoverInterface){

    fun getDiscoverComponent(): Fragment {
        return FolderAppDiscoverFragment.newInstance()
    }

    companion object {
        var folderAppDiscoverInterface: FolderAppDiscoverInterface? = null

        val bundleImpressionHasMap = HashMap<String, Boolean>()

        fun build(folderAppDiscoverInterface: FolderAppDiscoverInterface): FolderAppDiscoverBuilder {
            return Builder(folderAppDiscoverInterface).build()
        }
    }

    class Builder(

        private val folderAppDiscoverInterface: FolderAppDiscoverInterface
    ) {
        fun build(): FolderAppDiscoverBuilder {
            return FolderAppDiscoverBuilder(folderAppDiscoverInterface)
        }
    }

    init {
        // Each new instance overwrites the shared interface, so the most recent build wins.
        Companion.folderAppDiscoverInterface = discoverInterface
    }
}
