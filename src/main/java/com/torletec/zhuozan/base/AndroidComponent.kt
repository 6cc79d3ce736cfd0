/*
 * Contract for a named component that is set up with the Application.
 */
package com.torletec.zhuozan.base

import android.app.Application

interface AndroidComponent {
    fun name(): String
    fun initialization(application: Application)
}
