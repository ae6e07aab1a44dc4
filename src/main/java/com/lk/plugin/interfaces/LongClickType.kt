/*
 * Source-only marker for the button ids passed to onLongClick.
 */
package com.lk.plugin.interfaces

@Retention(AnnotationRetention.SOURCE)
annotation class LongClickType
