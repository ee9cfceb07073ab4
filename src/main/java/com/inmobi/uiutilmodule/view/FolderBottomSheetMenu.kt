/*
 * Builds a bottom sheet dialog whose content is a vertical list with one row per item, each
 * inflated from a layout. The listener binds each row and handles its clicks, and both of its
 * methods receive the item's index.
 */
package com.inmobi.uiutilmodule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet with one row per item, each inflated from [itemLayout]; [listener] binds the rows
 * and handles their clicks.
 */
class FolderBottomSheetMenu<T, V : View>(
    context: Context,
    items: List<T>,
    @LayoutRes itemLayout: Int,
    listener: ActionListener<T, V>
) : BottomSheetDialog(context) {

    interface ActionListener<T, V : View> {
        fun onBindBottomSheetMenuItem(view: V, item: T, position: Int)

        fun onBottomSheetMenuItemClicked(context: Context, item: T, position: Int)
    }

    init {
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val inflater = LayoutInflater.from(context)
        items.forEachIndexed { position, item ->
            @Suppress("UNCHECKED_CAST")
            val row = inflater.inflate(itemLayout, rows, false) as V
            listener.onBindBottomSheetMenuItem(row, item, position)
            // The click passes the context given to the constructor, not the row's own.
            row.setOnClickListener { listener.onBottomSheetMenuItemClicked(context, item, position) }
            rows.addView(row)
        }
        setContentView(rows)
    }
}
