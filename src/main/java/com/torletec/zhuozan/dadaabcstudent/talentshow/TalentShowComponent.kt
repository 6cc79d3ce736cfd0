/*
 * Registers under the name talentshow; initialization is handed the Application at start and
 * leaves it untouched.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow

import android.app.Application
import com.torletec.zhuozan.base.AndroidComponent

/**
 * The talent-show module as registered with ComponentManager; its screens need nothing set up at
 * start.
 */
class TalentShowComponent : AndroidComponent {

    override fun name(): String = "talentshow"

    override fun initialization(application: Application) {
    }
}
