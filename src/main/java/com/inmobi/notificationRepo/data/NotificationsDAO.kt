/*
 * Room DAO over the notifications table, with inserts, deletes, updates and reads filtered by a
 * package list, the isCancelled flag and a time cutoff. Queries returning LiveData are re-run by
 * Room whenever the table changes. Plain return types run once on the calling thread. The
 * cancelled-notification reads leave out any row whose key appears as
 * keyOfPersistentCancelledNotification on any row.
 */
package com.inmobi.notificationRepo.data

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface NotificationsDAO {
    /**
     * Uses Room's default ABORT conflict strategy, so a duplicate primary key throws instead of
     * replacing the row.
     */
    @Insert
    fun insert(entity: NotificationEntity)

    @Insert
    fun insertAll(entities: List<NotificationEntity>)

    /**
     * Sorted by ascending time, oldest first, unlike the descending reads below.
     */
    @Query("SELECT * FROM notifications WHERE pkg IN(:pkg) ORDER BY time")
    fun getSavedNotifications(pkg: List<String>): LiveData<List<NotificationEntity>>

    /**
     * Returns every row, cancelled or not, newest first.
     */
    @Query("SELECT * FROM notifications ORDER BY time DESC")
    fun getAllActiveNotifications(): List<NotificationEntity>?

    @Query("SELECT * FROM notifications WHERE pkg IN (:pkg) AND isCancelled = 0 ORDER BY time DESC")
    fun getActiveNotifications(pkg: List<String>): List<NotificationEntity>?

    @Query("SELECT * FROM notifications WHERE pkg IN (:pkg) AND isCancelled = 0 ORDER BY time DESC")
    fun getActiveNotificationsLiveData(pkg: List<String>): LiveData<List<NotificationEntity>>

    /**
     * Takes the single newest row for the packages, whether or not it is cancelled.
     */
    @Query("SELECT * FROM notifications WHERE pkg IN (:pkg) ORDER BY time DESC LIMIT 1")
    fun getRecentNotification(pkg: List<String>): NotificationEntity?

    @Query("SELECT * FROM notifications WHERE pkg IN (:pkg) AND isCancelled = 1 AND time >= :timeWeekOldInMillis AND `key` NOT IN (SELECT keyOfPersistentCancelledNotification FROM notifications) ORDER BY time DESC LIMIT 1")
    fun getRecentCancelledNotification(pkg: List<String>, timeWeekOldInMillis: Long): NotificationEntity?

    @Query("SELECT * FROM notifications WHERE pkg IN (:pkg) ORDER BY time DESC LIMIT 1")
    fun getSingleReminderNotification(pkg: List<String>): NotificationEntity?

    @Query("SELECT COUNT(*) FROM notifications WHERE pkg IN (:pkg) AND isCancelled = 0")
    fun getActiveNotificationsCount(pkg: List<String>): Int

    /**
     * Each package appears once however many active rows it has, so the list's size equals the
     * count returned by the next query.
     */
    @Query("SELECT DISTINCT pkg FROM notifications WHERE pkg IN (:pkg) AND isCancelled = 0")
    fun getDistinctPackagesForActiveNotifications(pkg: List<String>): List<String>

    @Query("SELECT COUNT(DISTINCT pkg) FROM notifications WHERE pkg IN (:pkg) AND isCancelled = 0")
    fun getDistinctPackagesCountForActiveNotifications(pkg: List<String>): Int

    /**
     * Counts active and cancelled rows alike, and the time bound is inclusive.
     */
    @Query("SELECT COUNT(*) FROM notifications WHERE time >= :timestamp AND pkg IN (:pkg)")
    fun getHistoricalNotificationsCount(pkg: List<String>, timestamp: Long): LiveData<Int>

    /**
     * Room matches the row by the entity's primary key and ignores the other fields.
     */
    @Delete
    fun delete(entity: NotificationEntity)

    /**
     * The default timestamp is evaluated on each call, and a key with no row updates nothing
     * without error.
     */
    @WorkerThread
    @Query("UPDATE notifications set snooze = :snoozeTime, updatedAt = :databaseReadWriteTime WHERE `key` = :key")
    fun updateSnoozeTimeByKey(key: String, snoozeTime: Long, databaseReadWriteTime: Long = System.currentTimeMillis())

    @WorkerThread
    @Query("UPDATE notifications set isSaved = :saved, updatedAt = :databaseReadWriteTime WHERE `key` = :key")
    fun setSavedNotificationByKey(key: String, saved: Boolean, databaseReadWriteTime: Long = System.currentTimeMillis())

    @Query("SELECT * FROM notifications WHERE pkg IN (:pkg) AND isSnoozed = 1 ORDER BY time")
    fun getSnoozedNotifications(pkg: List<String>): LiveData<List<NotificationEntity>>

    /**
     * Same filter as getRecentCancelledNotification but returns all matches, and the caller picks
     * the cutoff.
     */
    @Query("SELECT * FROM notifications WHERE isCancelled = 1 AND time >= :timeWeekOldInMillis AND pkg IN (:pkg) AND `key` NOT IN (SELECT keyOfPersistentCancelledNotification FROM notifications) ORDER BY time DESC")
    fun getCancelledNotifications(
        pkg: List<String>,
        timeWeekOldInMillis: Long
    ): List<NotificationEntity>?

    @Query("SELECT * FROM notifications WHERE `key` = :key")
    fun getEntityByKey(key: String): NotificationEntity?

    @WorkerThread
    @Query("UPDATE notifications SET cancelReason = :reason, updatedAt = :databaseReadWriteTime WHERE `key` = :key")
    fun updateRemoveReasonInEntity(key: String, reason: Int, databaseReadWriteTime: Long = System.currentTimeMillis())

    /**
     * The default cutoff is now minus 10*24*60*60*1000 = 864,000,000 ms. Rows strictly older than
     * that are deleted.
     */
    @Query("DELETE FROM notifications WHERE time < :timeTenDayOldInMillis")
    fun deleteOlderNotifications(timeTenDayOldInMillis: Long = System.currentTimeMillis() - 10 * 24 * 60 * 60 * 1000L)

    /**
     * Suspending, so Room runs it off the main thread, matching by primary key.
     */
    @Update
    suspend fun update(entity: NotificationEntity)

    @Update
    suspend fun update(entity: List<NotificationEntity>)

    /**
     * Inclusive lower bound on time, covering both cancelled and active rows, re-emitted on every
     * table change.
     */
    @Query("SELECT * FROM notifications WHERE time >= :timeTenDayOldInMillis AND pkg IN (:pkg) ORDER BY time DESC")
    fun getAllNotificationsForPackagesLD(
        pkg: List<String>,
        timeTenDayOldInMillis: Long
    ): LiveData<List<NotificationEntity>>
}
