/*
 * Tests NotificationsDAO against a fresh in-memory Room database, opened before and closed after
 * each test. The first test takes notifications through insert, save, snooze, remove reason,
 * cancel and delete, and reads them back through each query. The second pins down what each query
 * includes for empty package lists, cancelled and persistent rows, duplicate keys and age cutoffs.
 * keys reduces result lists to their keys so their order can be asserted.
 */
package com.inmobi.notificationRepo.data

import android.database.sqlite.SQLiteConstraintException
import android.os.Looper
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsDAOTest {
    private lateinit var db: NotificationDatabase
    private lateinit var dao: NotificationsDAO

    @Before
    fun open() {
        // allowMainThreadQueries lets the non-suspending DAO calls run straight from the test
        // thread. Being in memory, nothing carries over between tests.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), NotificationDatabase::class.java)
            .allowMainThreadQueries().build()
        dao = db.notificationsDao()
    }

    @After
    fun close() = db.close()

    private fun keys(list: List<NotificationEntity>?) = list!!.map { it.key }

    @Test
    fun storesReadsAndUpdatesNotifications() = runBlocking {
        dao.insertAll(listOf(NotificationEntity("k1", "a", 100), NotificationEntity("k2", "b", 200)))
        dao.insert(NotificationEntity("k3", "a", 300))
        var saved: List<NotificationEntity>? = null
        dao.getSavedNotifications(listOf("a")).observeForever { saved = it }
        // Each setter takes the new value and an update time. All three land on k1, which ends
        // with updatedAt 7, the last one given.
        dao.setSavedNotificationByKey("k1", true, 5)
        dao.updateSnoozeTimeByKey("k1", 900, 6)
        dao.updateRemoveReasonInEntity("k1", 2, 7)
        assertEquals(
            NotificationEntity("k1", "a", 100, isSaved = true, snooze = 900, cancelReason = 2, updatedAt = 7),
            dao.getEntityByKey("k1")
        )
        // Cancelling k3 drops it from the active list for package a. It stays the most recent
        // notification there, at time 300.
        dao.update(dao.getEntityByKey("k3")!!.copy(isCancelled = true))
        assertEquals(listOf("k1"), keys(dao.getActiveNotifications(listOf("a"))))
        assertEquals("k3", dao.getRecentNotification(listOf("a"))!!.key)
        dao.delete(dao.getEntityByKey("k2")!!)
        // The list is ordered newest first, k3 (300) then k1 (100), and it still includes
        // cancelled k3.
        assertEquals(listOf("k3", "k1"), keys(dao.getAllActiveNotifications()))
        // LiveData delivers on the main looper, so the looper is idled until the observed list
        // reaches two rows, for at most about three seconds.
        repeat(300) { if (saved?.size != 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(listOf("k1", "k3"), keys(saved))
    }

    @Test
    fun followsTheRulesOfItsQueries() {
        val now = System.currentTimeMillis()
        val day = 24 * 60 * 60 * 1000L
        dao.insertAll(
            listOf(
                NotificationEntity("a1", "a", 2_000),
                NotificationEntity("a2", "a", 3_000),
                NotificationEntity("a3", "a", 4_000, isCancelled = true),
                NotificationEntity("a4", "a", 5_000, isCancelled = true),
                NotificationEntity("a0", "a", 500, isCancelled = true),
                NotificationEntity("b1", "b", 2_500, keyOfPersistentCancelledNotification = "a4")
            )
        )
        // Given an empty package list, every query returns zero, null or an empty list.
        val none = emptyList<String>()
        assertEquals(0, dao.getActiveNotificationsCount(none))
        assertEquals(0, dao.getDistinctPackagesCountForActiveNotifications(none))
        assertNull(dao.getRecentNotification(none))
        assertEquals(none, keys(dao.getActiveNotifications(none)))

        // Cancelled rows within the cutoff, except the one another row names as persistent.
        assertEquals(listOf("a3"), keys(dao.getCancelledNotifications(listOf("a", "b"), 1_000)))
        // The same rule picks a3 as the most recent cancelled row. a4 (5,000) is b1's persistent
        // key, and a0 (500) falls before the 1,000 cutoff.
        assertEquals("a3", dao.getRecentCancelledNotification(listOf("a"), 1_000)!!.key)

        // Three rows are not cancelled, a1, a2 and b1, spread over two distinct packages.
        assertEquals(3, dao.getActiveNotificationsCount(listOf("a", "b")))
        assertEquals(2, dao.getDistinctPackagesCountForActiveNotifications(listOf("a", "b")))
        assertEquals(listOf("a", "b"), dao.getDistinctPackagesForActiveNotifications(listOf("a", "b")).sorted())
        // key is unique, so inserting a1 again under another package throws rather than replacing
        // the row.
        assertThrows(SQLiteConstraintException::class.java) { dao.insert(NotificationEntity("a1", "c", 1)) }

        // Cutoff 2,500 drops a1 (2,000) and a0 (500) but keeps b1 at exactly 2,500, so only rows
        // strictly older are deleted.
        dao.deleteOlderNotifications(2_500)
        assertEquals(listOf("a4", "a3", "a2", "b1"), keys(dao.getAllActiveNotifications()))
        dao.insertAll(listOf(NotificationEntity("new", "a", now - 9 * day), NotificationEntity("old", "a", now - 11 * day)))
        // The default cutoff lies between nine and eleven days back. "new" survives, while "old"
        // and every earlier row, all stamped a few seconds after the epoch, are deleted.
        dao.deleteOlderNotifications()
        assertEquals(listOf("new"), keys(dao.getAllActiveNotifications()))
    }
}
