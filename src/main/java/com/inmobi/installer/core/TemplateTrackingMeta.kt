/*
 * Converts a template's tracking metadata to and from JSON under the keys templateName, cardId and
 * widgetId, so a written object reads back equal.
 */
package com.inmobi.installer.core

import org.json.JSONException
import org.json.JSONObject

data class TemplateTrackingMeta(val templateName: String, val cardId: Int, val widgetId: Int)

/**
 * Throws JSONException when any of the three keys is missing or its value can't be read as the
 * needed type.
 */
@Throws(JSONException::class)
public fun templateTrackingMetaFromJson(metaJson: JSONObject): TemplateTrackingMeta {
    return TemplateTrackingMeta(

            metaJson.getString("templateName"),
            metaJson.getInt("cardId"),
            metaJson.getInt("widgetId") )
}

public fun templateTrackingMetaToJson(meta: TemplateTrackingMeta): JSONObject {
    val builder = JsonBuilder()
    // Each put returns the same builder, so the chain fills one object.
    builder.putString("templateName", meta.templateName)
        .putInt("cardId", meta.cardId)
        .putInt("widgetId", meta.widgetId)
    return builder.build()
}

public fun templateTrackingMetaToJsonString(meta: TemplateTrackingMeta): String = templateTrackingMetaToJson(meta).toString()
