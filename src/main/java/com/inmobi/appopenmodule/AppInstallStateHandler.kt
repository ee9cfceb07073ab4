package com.inmobi.appopenmodule

import android.content.Context
import com.inmobi.installercontract.helper.SimpleInstallationCallbackAdapter
import com.inmobi.installercontract.interfaces.InstallationCallback
import com.inmobi.recommendationRepo.model.domain.repository.RecommendationRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Marks each app whose install finished as installed in the recommendation repository, so it is
 * no longer recommended. Other events change nothing.
 */
class AppInstallStateHandler private constructor(private val repo: RecommendationRepo) :
    InstallationCallback by SimpleInstallationCallbackAdapter(emptySet()) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onInstallFinished(packageName: String) {
        scope.launch { repo.markAppInstalled(packageName) }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context, repo: RecommendationRepo): AppInstallStateHandler =
            AppInstallStateHandler(repo)
    }
}
