package com.inmobi.installer.core

data class TemplateTrackingMeta(val templateName: String, val cardId: Int, val widgetId: Int)
