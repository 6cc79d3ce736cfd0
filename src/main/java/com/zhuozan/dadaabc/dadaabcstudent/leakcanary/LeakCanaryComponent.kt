/*
 * Registers under the name "leakcanary" with an initialization that does nothing with the
 * application.
 */
package com.zhuozan.dadaabc.dadaabcstudent.leakcanary

import android.app.Application
import com.torletec.zhuozan.base.AndroidComponent

/**
 * The leak-watching module as registered with ComponentManager. No leak watcher ships with this
 * build, so DaDaRefWatcherService finds no provider and watching is skipped.
 */
class LeakCanaryComponent : AndroidComponent {

    override fun name(): String = "leakcanary"

    override fun initialization(application: Application) {
    }
}
