/*
 * Binds and handles clicks for rows of a folder bottom-sheet menu of recommended apps, where the
 * row position decides its role: position 0 is the install row and every other position is a
 * website row. Binding fills the row's name, icon, divider and button. Clicks go to
 * FolderOnAppInstallListener, always with true as the second argument.
 */
package com.inmobi.uiAppEnrichModule.view

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bumptech.glide.Glide
import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity
import com.inmobi.uiAppEnrichModule.R
import com.inmobi.uiutilmodule.view.FolderBottomSheetMenu
import de.hdodenhof.circleimageview.CircleImageView

class FolderBottomSheetInstallDialogMenuListener(private val listener: FolderOnAppInstallListener) :
    FolderBottomSheetMenu.ActionListener<RecommendedAppEntity, View> {

    /**
     * These fields hold only the views of the most recently bound row, because each bind
     * overwrites them.
     */
    private lateinit var appName: TextView
    private lateinit var appIcon: CircleImageView
    private lateinit var divider: View
    private lateinit var btnAction: Button

    override fun onBindBottomSheetMenuItem(
        view: View,
        item: RecommendedAppEntity,
        position: Int
    ) {
        appName = view.findViewById(R.id.app_name)
        appIcon = view.findViewById(R.id.app_icon)
        divider = view.findViewById(R.id.divider)
        btnAction = view.findViewById(R.id.btn_action)
        val ctx = view.context

        // Reset on every bind, and only non-zero positions set it back to VISIBLE below, so row 0
        // never shows a divider.
        divider.visibility = View.GONE
        Glide.with(ctx)
            .load(item.imgUrl).circleCrop().into(appIcon)
        if (position == 0) {
            appName.text =
                ctx.getString(R.string.f_bottom_menu_item_launch_app, item.title)
            btnAction.text = ctx.getString(R.string.f_bottom_menu_item_action_get_it)
        } else {
            divider.visibility = View.VISIBLE
            appName.text = ctx.getString(R.string.f_bottom_menu_item_visit_website, item.title)
            btnAction.text = ctx.getString(R.string.f_bottom_menu_item_action_open)
        }
    }

    override fun onBottomSheetMenuItemClicked(context: Context, item: RecommendedAppEntity, position: Int) {
        // Uses the same position rule as binding: position 0 calls launchAppInstall, and any other
        // position, such as 2, calls launchAppWebsite.
        if(position==0) {
            listener.launchAppInstall(item, true)
        } else {
            listener.launchAppWebsite(item, true)
        }
    }
}
