/*
 * Carries only the integer id of one notification.
 */
package com.inmobi.installer.core

class NotificationPayload(val notificationId: Int)
