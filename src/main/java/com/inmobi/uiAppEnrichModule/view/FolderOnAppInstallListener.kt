package com.inmobi.uiAppEnrichModule.view

import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity

/**
 * What the rows of the install menu do; [dismissMenu] closes the menu the row belongs to.
 */
interface FolderOnAppInstallListener {
    fun launchAppInstall(app: RecommendedAppEntity, dismissMenu: Boolean)

    fun launchAppWebsite(app: RecommendedAppEntity, dismissMenu: Boolean)
}
