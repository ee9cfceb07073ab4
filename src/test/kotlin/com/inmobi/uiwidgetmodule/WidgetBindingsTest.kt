/*
 * Inflates the module's generated view bindings under a plain Application. It checks that each
 * binding's view fields point at views whose resource ids match the field names.
 * assertViewsAtTheirIds reads the public fields by reflection and turns each id's entry name from
 * snake case into camel case before comparing. Both folder widget layouts must also show Shopping
 * in their tag text.
 */
package com.inmobi.uiwidgetmodule

import android.app.Application
import android.view.LayoutInflater
import android.view.View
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
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Each view field of [binding] holds the view whose id it is named after (logo_one: logoOne). */
    private fun assertViewsAtTheirIds(binding: Any) = binding.javaClass.fields.forEach { field ->
        val view = field.get(binding) as? View ?: return@forEach
        // The regex drops each underscore and upper-cases the character after it, so tag_name
        // becomes tagName; a view without an id makes getResourceEntryName throw and fails the
        // test.
        assertEquals(field.name, app.resources.getResourceEntryName(view.id).replace(Regex("_(.)")) { it.groupValues[1].uppercase() })
    }

    @Test
    fun eachBindingInflatesItsViewsAtThePinnedIds() {
        val inflater = LayoutInflater.from(app)
        // This binding is only inflated, so the test fails only if the layout cannot be inflated.
        ActivityWidgetDeepLinkBinding.inflate(inflater)
        val moto = FFolderMotoWidgetBinding.inflate(inflater)
        val legacy = FFolderMotoWidgetLegacyBinding.inflate(inflater)
        for (tag in listOf(moto.tagName, legacy.tagName)) assertEquals("Shopping", tag.text.toString())
        listOf(AddWidgetBottomSheetBinding.inflate(inflater), moto, legacy, FFolderShortcutBinding.inflate(inflater))
            .forEach(::assertViewsAtTheirIds)
    }
}
