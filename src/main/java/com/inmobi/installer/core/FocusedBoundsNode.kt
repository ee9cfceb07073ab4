/*
 * Tracks whether this node has focus and its latest layout coordinates, and reports them to the
 * focused-bounds observer obtained through getCurrent while the node is attached. Position updates
 * always store coordinates but report only while focused; focus changes report null on loss and
 * the stored bounds on gain.
 */
package com.inmobi.installer.core

import kotlin.Unit

class FocusedBoundsNode : ModifierNodeBase.Node(), FocusEventNode, GlobalPositionListener {

    private var focused = false

    private var coordinates: LayoutCoordinates? = null

    val focusedBoundsObserver: ((LayoutCoordinates?) -> Unit)?
        get() = if (isAttached) {
            getCurrent(ModifierLocalFocusedBoundsObserver)
        } else {
            null
        }

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        this.coordinates = coordinates
        if (!focused) return

        if (coordinates.isAttached) {
            notifyFocusedBounds()
        } else {
            focusedBoundsObserver?.invoke(null)
        }
    }

    fun notifyFocusedBounds() {
        val coordinates = coordinates ?: return
        if (coordinates.isAttached) {
            focusedBoundsObserver?.invoke(coordinates)
        }
    }

    fun setFocus(focus: Boolean) = when {
        focus == focused -> {
            Unit
        }
        !focus -> {
            focusedBoundsObserver?.invoke(null)
            focused = false
        }
        else -> {
            // Bounds are reported before focused becomes true; notifyFocusedBounds does nothing if
            // no attached coordinates have arrived yet.
            notifyFocusedBounds()
            focused = true
        }
    }
}
