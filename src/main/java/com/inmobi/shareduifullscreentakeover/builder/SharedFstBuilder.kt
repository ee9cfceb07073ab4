package com.inmobi.shareduifullscreentakeover.builder

/**
 * Publishes the host app's [SharedFstInterface] to the full-screen takeover; the most recent
 * build wins.
 */
class SharedFstBuilder private constructor(fstInterface: SharedFstInterface) {

    companion object {
        var sharedFstInterface: SharedFstInterface? = null
            private set

        @JvmStatic
        fun build(sharedFstInterface: SharedFstInterface): Builder = Builder(sharedFstInterface)
    }

    class Builder(private val sharedFstInterface: SharedFstInterface) {
        fun build(): SharedFstBuilder = SharedFstBuilder(sharedFstInterface)
    }

    init {
        sharedFstInterface = fstInterface
    }
}
