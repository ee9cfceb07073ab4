package com.inmobi.uiAppEnrichModule.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.inmobi.recommendationRepo.model.data.db.CachePolicy
import com.inmobi.recommendationRepo.model.domain.model.Category
import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity
import com.inmobi.recommendationRepo.model.domain.repository.RecommendationRepo
import com.inmobi.uiAppEnrichModule.binge.FragmentButtonType
import com.inmobi.uiutilmodule.AttributionHolder
import com.inmobi.utilmodule.functions.logExceptionToFirebase
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException

/**
 * State of the app screens: the categories that have apps, from the recommendation repository the
 * screen sets.
 */
class AppBingeViewModel : ViewModel() {

    var recommendationRepo: RecommendationRepo? = null

    private val categoriesWithNonZeroApps = MutableLiveData<List<Category>>()
    val listOfCategoriesWithNonZeroApps: LiveData<List<Category>> = categoriesWithNonZeroApps

    /** Fetches the categories that have at least one app; a failed fetch is logged and leaves the list as it was. */
    fun getCategoriesWithNonZeroApps(cachePolicy: CachePolicy.Type) {
        val repo = recommendationRepo ?: return
        viewModelScope.launch {
            try {
                categoriesWithNonZeroApps.value = repo.getCategoriesWithNonZeroApps(cachePolicy)
            } catch (e: IOException) {
                logExceptionToFirebase(e)
            } catch (e: HttpException) {
                logExceptionToFirebase(e)
            }
        }
    }

    /** Whether the binge was opened from a notification. */
    var isNotificationFlow = false

    /** Set when the binge opens from a notification: the page shown first installs its app at once. */
    var initiateDownload = false

    /** Builds the install requests of the binge's screen. */
    var attributionHolder: AttributionHolder? = null

    /** What the binge's screen shows; the binge first. */
    val fragmentButtonType = MutableLiveData(FragmentButtonType.BUTTON_CANCEL_CATEGORY)

    private val appsByCategory = HashMap<String, MutableLiveData<List<RecommendedAppEntity>>>()

    /** The apps of [category], fetched on the first call; a failed fetch is logged and leaves no list. */
    fun getAppsByCategory(
        category: String,
        cachePolicy: CachePolicy.Type = CachePolicy.Type.CLOUD_IF_NOT_IN_DB
    ): LiveData<List<RecommendedAppEntity>> = appsByCategory.getOrPut(category) {
        MutableLiveData<List<RecommendedAppEntity>>().also { apps ->
            val repo = recommendationRepo ?: return@also
            viewModelScope.launch {
                try {
                    apps.value = repo.getAppsByCategory(category, cachePolicy)
                } catch (e: IOException) {
                    logExceptionToFirebase(e)
                } catch (e: HttpException) {
                    logExceptionToFirebase(e)
                }
            }
        }
    }
}
