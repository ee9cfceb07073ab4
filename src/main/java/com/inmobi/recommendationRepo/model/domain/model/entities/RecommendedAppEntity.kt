package com.inmobi.recommendationRepo.model.domain.model.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * A recommended app as the screens show it: [imgUrl] is its icon, [screenshots] the urls of its
 * screenshots, [position] its place in its [category].
 */
@Parcelize
@Entity(tableName = "recommended_apps")
data class RecommendedAppEntity(
    @PrimaryKey val packageName: String,
    val title: String,
    val imgUrl: String,
    val description: String,
    val screenshots: List<String>,
    val website: String,
    val category: String,
    val position: Int = 0
) : Parcelable
