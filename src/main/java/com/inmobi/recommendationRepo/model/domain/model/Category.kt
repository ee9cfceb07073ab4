package com.inmobi.recommendationRepo.model.domain.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * A category of recommended apps: [name] identifies it, [title] is shown, [appCount] is how many
 * apps the service recommends in it.
 */
@Parcelize
@Entity(tableName = "categories")
data class Category(
    @PrimaryKey val name: String,
    val title: String,
    val appCount: Int,
    val position: Int = 0
) : Parcelable
