/*
 * Registers the oral module under a fixed name and does no work at startup.
 */
package com.torletec.zhuozan.dadaabcstudent.oral

import android.app.Application
import com.torletec.zhuozan.base.AndroidComponent

/**
 * The oral-practice module as registered with ComponentManager; its voice engines start with its screens.
 */
class OralComponent : AndroidComponent {

    override fun name(): String = "oral"

    /**
     * Left empty, so nothing is set up when the app starts.
     */
    override fun initialization(application: Application) {
    }
}
