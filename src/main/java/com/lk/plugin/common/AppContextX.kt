/*
 * A process-wide holder for the application context and the edition flag; init must run before
 * application is read.
 */
package com.lk.plugin.common

import android.content.Context

object AppContextX {
    var isPublicEdition: Boolean = false
    lateinit var application: Context
        private set

    fun init(application: Context) {
        this.application = application
    }
}
