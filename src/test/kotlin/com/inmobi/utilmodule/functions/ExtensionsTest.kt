/*
 * Tests the util module's extension functions under a plain Application. A nested WidgetProvider
 * answers queries with one widgetStatus row for each entry of its shared rows list, so the widget
 * check can be driven by changing rows between calls. The other tests cover package lookups that
 * fall back to defaults and log NameNotFoundException under the Crashlytics tag. They also cover
 * LiveData observeOnce, number and class-name formatting, and circular bitmap cropping with native
 * graphics.
 */
package com.inmobi.utilmodule.functions

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.inmobi.installer.core.AppContextHolder
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExtensionsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    class WidgetProvider : ContentProvider() {
        override fun onCreate() = true
        // Every query returns one column named widgetStatus with a row for each value in rows,
        // whatever its arguments.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
            MatrixCursor(arrayOf("widgetStatus")).apply { rows.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
        // rows lives in the companion so tests can change the answers after Robolectric has
        // created the provider instance.
        companion object { var rows = listOf<Int>() }
    }

    @Test
    fun packageLookupsFallBackAndRecordTheFailure() {
        AppContextHolder.appContext = app
        assertEquals("..", app.getAppLabel("no.such.app"))
        assertEquals(0L, app.getFirstInstallTime("no.such.app"))
        assertFalse(app.packageManager.isPackageInstalled("no.such.app"))
        assertTrue(app.packageManager.isPackageInstalled(app.packageName))
        assertEquals("", app.getMetaData("missing"))
        assertTrue(ShadowLog.getLogsForTag("Crashlytics")
            .any { it.throwable is PackageManager.NameNotFoundException })
    }

    @Test
    fun widgetExistsOnlyWhenTheLastRowIsAdded() {
        // Before the provider is registered, nothing answers for the authority and the check is
        // false.
        assertFalse(app.checkIfFolderWidgetExist())
        Robolectric.buildContentProvider(WidgetProvider::class.java)
            .create(ProviderInfo().apply { authority = "${app.packageName}.folderwidgetprovider" })
        WidgetProvider.rows = listOf()
        assertFalse(app.checkIfFolderWidgetExist())
        // Only the last row counts: no rows gives false, [1, 0] gives false and [0, 1] gives true.
        WidgetProvider.rows = listOf(1, 0)
        assertFalse(app.checkIfFolderWidgetExist())
        WidgetProvider.rows = listOf(0, 1)
        assertTrue(app.checkIfFolderWidgetExist())
    }

    @Test
    fun observeOnceDetachesAtTheFirstValue() {
        val data = MutableLiveData<String?>()
        val seen = mutableListOf<String?>()
        // A null value is still delivered and keeps the observer attached; the first non-null
        // value, a, detaches it, so b is never seen.
        data.observeOnce { seen += it }
        data.value = null
        assertTrue(data.hasObservers())
        data.value = "a"
        data.value = "b"
        assertEquals(listOf(null, "a"), seen)
        assertFalse(data.hasObservers())
    }

    @Test
    fun formattingHelpers() {
        assertEquals(listOf("C", "abc", ""), listOf("a.b.C", "abc", "a.").map { it.getClassName() })
        // 1.125 becomes 1.13, so a half rounds up, and 2.0 becomes 2 with no trailing zeros.
        assertEquals(listOf("1.13", "2"), listOf(1.125, 2.0).map { it.roundOff() })
        // With 0 digits, 2.6 gives 3, so the value is rounded rather than truncated.
        assertEquals(listOf("3.14", "-0.05", "3"), listOf(3.14159 to 2, -0.05 to 2, 2.6 to 0).map { it.first.toPrecision(it.second) })
        val locale = Locale.getDefault()
        // German formatting writes decimals with a comma, and roundTo must still return 1.23;
        // finally restores the default locale so other tests are unaffected.
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals(1.23f, 1.2345f.roundTo(2))
        } finally {
            Locale.setDefault(locale)
        }
        assertTrue(isDoomed(null))
        assertFalse(isDoomed(app))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun croppedBitmapKeepsOnlyTheCircle() {
        // On a 10 by 10 bitmap the corner (0, 0) lies outside the inscribed circle and the centre
        // (5, 5) inside it; NATIVE graphics mode is what gives real pixel values.
        val round = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.getCroppedBitmap()
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0))
        assertEquals(Color.RED, round.getPixel(5, 5))
    }
}
