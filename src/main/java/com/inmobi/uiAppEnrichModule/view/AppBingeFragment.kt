/*
 * Shows one app of a category's binge, picked from the view model's list for that category by the
 * position in its arguments. The loaded app is kept in a field so the install path, the menu
 * callbacks and the notification start can reach it. Two moments can start the automatic install:
 * the list arriving and onResume. Whichever first finds both an app and a resumed page does it,
 * clearing the view model's shared flag so it happens once. Installs go through InstallerSDK in
 * the fragment's lifecycle scope, using the attribution request when the view model has one.
 */
package com.inmobi.uiAppEnrichModule.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.inmobi.installercontract.model.InstallRequest
import com.inmobi.installerprovider.InstallerSDK
import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity
import com.inmobi.uiAppEnrichModule.R
import com.inmobi.uiAppEnrichModule.adapter.ScreenshotsAdapter
import com.inmobi.uiAppEnrichModule.binge.FragmentButtonType
import com.inmobi.uiAppEnrichModule.viewmodel.AppBingeViewModel
import com.inmobi.uiutilmodule.view.FolderBottomSheetMenu
import com.inmobi.utilmodule.functions.logExceptionToFirebase
import kotlinx.coroutines.launch

/**
 * One page of the binge: the app at [ARG_POSITION] of its category, with its screenshots, an
 * install button that opens the install menu and a button that opens the categories.
 */
class AppBingeFragment : Fragment(), FolderOnAppInstallListener {

    /**
     * Scoped to the activity, so the flag and the attribution holder are shared by every page of
     * the binge.
     */
    private val viewModel: AppBingeViewModel by activityViewModels()
    /**
     * Null until the list has an entry at this page's position; both automatic-install starts wait
     * for it.
     */
    private var app: RecommendedAppEntity? = null
    /**
     * Kept so that a menu callback or onDestroyView can dismiss the open menu.
     */
    private var menu: FolderBottomSheetMenu<RecommendedAppEntity, View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_app_binge, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        view.findViewById<View>(R.id.btn_categories).setOnClickListener {
            viewModel.fragmentButtonType.value = FragmentButtonType.BUTTON_OPEN_CATEGORY
        }
        // Observed through viewLifecycleOwner, so updates stop with the view. A missing category
        // argument becomes an empty name.
        viewModel.getAppsByCategory(args.getString(ARG_CATEGORY).orEmpty()).observe(viewLifecycleOwner) { apps ->
            val app = apps.getOrNull(args.getInt(ARG_POSITION)) ?: return@observe
            this.app = app
            view.findViewById<TextView>(R.id.binge_app_title).text = app.title
            Glide.with(this).load(app.imgUrl).into(view.findViewById<ImageView>(R.id.binge_app_icon))
            view.findViewById<ViewPager2>(R.id.binge_screenshots).adapter = ScreenshotsAdapter(this, app.screenshots)
            // The listener is set again on each list change, so it always installs the latest app.
            view.findViewById<View>(R.id.btn_install).setOnClickListener { showInstallMenu(app) }
            // Covers a page that was already resumed before its app arrived.
            startNotificationDownload()
        }
    }

    override fun onResume() {
        super.onResume()
        // Covers an app that arrived while the page was not resumed, such as a pager page that is
        // off screen.
        startNotificationDownload()
    }

    /** Opened from a notification, the page shown first installs its app at once. */
    private fun startNotificationDownload() {
        val app = app ?: return
        if (isResumed && viewModel.initiateDownload) {
            // Cleared before installing, so only one page acts on the shared flag even if another
            // page's check runs next.
            viewModel.initiateDownload = false
            // False, because no menu is open when the install starts from a notification.
            launchAppInstall(app, false)
        }
    }

    /**
     * This fragment implements FolderOnAppInstallListener, so the listener's calls come back to
     * launchAppInstall and launchAppWebsite below.
     */
    private fun showInstallMenu(app: RecommendedAppEntity) {
        // Row 0 installs the app, row 1 opens its website.
        menu = FolderBottomSheetMenu(
            requireContext(),
            listOf(app, app),
            R.layout.f_bottom_menu_item,
            FolderBottomSheetInstallDialogMenuListener(this)
        ).also { it.show() }
    }

    override fun launchAppInstall(app: RecommendedAppEntity, dismissMenu: Boolean) {
        if (dismissMenu) menu?.dismiss()
        // Uses the attribution holder's request for this package when there is one, otherwise a
        // plain request for the package alone.
        val request = viewModel.attributionHolder?.requestFor(app.packageName) ?: InstallRequest(app.packageName)
        // The application context is taken before launching, so the install call doesn't hold the
        // activity.
        val context = requireContext().applicationContext
        // A null InstallerSDK instance means nothing is installed. This is the fragment's own
        // scope, not the view's, so the call can outlive a destroyed view.
        lifecycleScope.launch { InstallerSDK.getInstance()?.install(context, listOf(request)) }
    }

    override fun launchAppWebsite(app: RecommendedAppEntity, dismissMenu: Boolean) {
        if (dismissMenu) menu?.dismiss()
        try {
            // Uri.parse accepts any string; a website no app can open ends in the catch and is
            // only logged.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.website)))
        } catch (e: ActivityNotFoundException) {
            logExceptionToFirebase(e)
        }
    }

    override fun onDestroyView() {
        // Dismissed together with the view, so the dialog doesn't outlive the page it acts on.
        menu?.dismiss()
        menu = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_POSITION = "position"
        private const val ARG_CATEGORY = "category"

        @JvmStatic
        fun newInstance(position: Int, category: String?) = AppBingeFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_POSITION, position)
                putString(ARG_CATEGORY, category)
            }
        }
    }
}
