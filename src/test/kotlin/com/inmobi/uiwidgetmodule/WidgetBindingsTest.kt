package com.inmobi.uiwidgetmodule

import android.app.Application
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.inmobi.uiwidgetmodule.databinding.ActivityWidgetDeepLinkBinding
import com.inmobi.uiwidgetmodule.databinding.AddWidgetBottomSheetBinding
import com.inmobi.uiwidgetmodule.databinding.FFolderMotoWidgetBinding
import com.inmobi.uiwidgetmodule.databinding.FFolderMotoWidgetLegacyBinding
import com.inmobi.uiwidgetmodule.databinding.FFolderShortcutBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetBindingsTest {
    @Test
    fun eachBindingInflatesItsViewsAtThePinnedIds() {
        val inflater = LayoutInflater.from(ApplicationProvider.getApplicationContext())
        ActivityWidgetDeepLinkBinding.inflate(inflater)
        val sheet = AddWidgetBottomSheetBinding.inflate(inflater)
        assertEquals(R.id.explore, sheet.explore.id)
        for (widget in listOf(FFolderMotoWidgetBinding.inflate(inflater).tagName, FFolderMotoWidgetLegacyBinding.inflate(inflater).tagName)) {
            assertEquals("Shopping", widget.text.toString())
        }
        val shortcut = FFolderShortcutBinding.inflate(inflater)
        assertEquals(R.id.space_row, shortcut.spaceRow.id)
    }
}
