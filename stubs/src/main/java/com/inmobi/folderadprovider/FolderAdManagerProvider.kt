// Stand-in for the folder's ad manager: building it records its callbacks; it serves no ad.
package com.inmobi.folderadprovider

import com.inmobi.installer.core.AdManagerCallbacks

class FolderAdManagerProvider private constructor(val callbacks: AdManagerCallbacks) {

    class Builder(callbacks: AdManagerCallbacks) {
        init {
            instance = FolderAdManagerProvider(callbacks)
        }
    }

    companion object {
        var instance: FolderAdManagerProvider? = null
            private set
    }
}
