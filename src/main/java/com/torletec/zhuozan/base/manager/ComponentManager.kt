/*
 * Registers a fixed set of app components by name when the object is first accessed, then runs
 * each component's initialization against the application. Registration throws on a duplicate
 * name. An atomic flag makes sure only the first init call does any work.
 */
package com.torletec.zhuozan.base.manager

import android.app.Application
import android.util.Log
import com.torletec.zhuozan.base.AndroidComponent
import com.torletec.zhuozan.base.exception.AndroidComponentAlreadyExistException
import com.torletec.zhuozan.dadaabcstudent.account.AccountComponent
import com.torletec.zhuozan.dadaabcstudent.oral.OralComponent
import com.torletec.zhuozan.dadaabcstudent.talentshow.TalentShowComponent
import com.zhuozan.dadaabc.dadaabcstudent.leakcanary.LeakCanaryComponent
import java.util.concurrent.atomic.AtomicBoolean

object ComponentManager {
    private val componentMap = HashMap<String, AndroidComponent>()
    private val isInit = AtomicBoolean(false)

    init {
        register(LeakCanaryComponent())
        register(OralComponent())
        register(AccountComponent())
        register(TalentShowComponent())
    }

    private fun register(component: AndroidComponent) {
        // A second component with an existing name throws here, which makes the object's own
        // initializer fail.
        if (componentMap.containsKey(component.name())) {
            val s = component.name() + " is already exist [" +
                componentMap[component.name()]?.javaClass?.canonicalName + "]" +
                " your is [" + component.javaClass.canonicalName + "]"
            throw AndroidComponentAlreadyExistException(s)
        }

        componentMap[component.name()] = component
    }

    fun init(application: Application) {
        // The flag is set before any component runs, so later calls do nothing even if an earlier
        // initialization threw.
        if (isInit.compareAndSet(false, true)) {
            // HashMap iteration order, not registration order, decides which component initializes
            // first.
            componentMap.forEach {
                Log.d("ComponentManager", "ComponentManager: --- start init ${it.key} ---")
                it.value.initialization(application)
                Log.d("ComponentManager", "ComponentManager: ---  end  init ${it.key} ---")
            }
        }
    }
}
