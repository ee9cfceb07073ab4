package com.inmobi.notificationRepo.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One captured notification, keyed by its notification key. keyOfPersistentCancelledNotification
 * is "" rather than null when unset: NotificationsDAO's `key NOT IN (SELECT ...)` would match no row
 * at all once a single NULL is in that column.
 */
@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey
    val key: String,
    @ColumnInfo(name = "pkg")
    val packageName: String,
    val time: Long,
    val isCancelled: Boolean = false,
    val keyOfPersistentCancelledNotification: String = "",
    val isSaved: Boolean = false,
    val isSnoozed: Boolean = false,
    val snooze: Long = 0L,
    val cancelReason: Int = 0,
    val updatedAt: Long = 0L
)
