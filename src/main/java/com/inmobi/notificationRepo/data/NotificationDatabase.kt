/*
 * Room database at schema version 1, holding only NotificationEntity rows, which it exposes
 * through NotificationsDAO.
 */
package com.inmobi.notificationRepo.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [NotificationEntity::class], version = 1)
abstract class NotificationDatabase : RoomDatabase() {
    abstract fun notificationsDao(): NotificationsDAO
}
