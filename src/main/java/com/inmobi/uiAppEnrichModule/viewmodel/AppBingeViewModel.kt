package com.inmobi.uiAppEnrichModule.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.inmobi.recommendationRepo.model.data.db.CachePolicy
import com.inmobi.recommendationRepo.model.domain.model.Category
import com.inmobi.recommendationRepo.model.domain.repository.RecommendationRepo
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
}
