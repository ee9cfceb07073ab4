package com.inmobi.utilmodule

/**
 * Marks an activity that belongs to the folder; FolderActivitySourceTracker reads it at run time.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class FolderActivity
