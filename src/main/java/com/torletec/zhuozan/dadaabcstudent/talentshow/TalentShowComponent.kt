package com.torletec.zhuozan.dadaabcstudent.talentshow

import android.app.Application
import com.torletec.zhuozan.base.AppComponent

/**
 * The talent-show module as registered with ComponentManager; its screens need nothing set up at
 * start.
 */
class TalentShowComponent : AppComponent {

    override val name: String
        get() = "talentshow"

    override fun initialize(application: Application) {
    }
}
