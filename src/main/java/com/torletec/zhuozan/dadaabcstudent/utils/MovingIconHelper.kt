/*
 * Switches which launcher entry of the app is enabled, using one component name per icon type and
 * storing the current name in CacheManager. changeMovingIcon builds the target name and compares
 * it with the stored one. It then enables the new component, disables the old one and saves the
 * new name. getComponentName returns the stored component, or the default one when nothing is
 * stored.
 */
package com.torletec.zhuozan.dadaabcstudent.utils

import android.content.ComponentName
import android.content.pm.PackageManager
import android.text.TextUtils
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import com.torletec.zhuozan.framwork.helper.CommonHelper

object MovingIconHelper {

    /**
     * Only these types map to their own component, and any other type falls back to the default.
     */
    private val iconSuffixes = arrayOf("20181212", "20181225", "20190301")

    fun changeMovingIcon(type: String) {
        val packageManager = CommonHelper.context.packageManager
        val componentName = buildComponentName(type)
        val lastComponentName = getLastComponentName()
        // Returning here also stops the calls below from enabling and then disabling the same
        // component, which would leave it disabled.
        if (lastComponentName == componentName) {
            return
        }
        // The new component is enabled before the old one is disabled, so there is no moment when
        // neither is enabled; DONT_KILL_APP keeps the running process alive during the switch.
        enableComponent(packageManager, ComponentName(CommonHelper.context, componentName))
        disableComponent(packageManager, ComponentName(CommonHelper.context, lastComponentName))
        CacheManager.instance.saveLastMovingIcon(componentName)
    }

    fun getComponentName(): ComponentName {
        return ComponentName(CommonHelper.context, getLastComponentName())
    }

    private fun getLastComponentName(): String {
        val lastType = CacheManager.instance.getLastMovingIcon()
        if (TextUtils.isEmpty(lastType)) {
            return buildComponentName("default")
        }
        return lastType
    }

    /**
     * An unknown type such as "abc" fails isKnownIcon and resolves to the package name plus
     * ".default", the same as an empty type.
     */
    private fun buildComponentName(s: String) = if (s == "default" || TextUtils.isEmpty(s) || !isKnownIcon(s)) {
        CommonHelper.context.packageName + ".default"
    } else {
        CommonHelper.context.packageName + ".icon" + s
    }


    private fun isKnownIcon(s: String): Boolean {
        return iconSuffixes.contains(s)
    }


    private fun enableComponent(manager: PackageManager, name: ComponentName) {
        manager.setComponentEnabledSetting(name,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP)
    }


    private fun disableComponent(manager: PackageManager, name: ComponentName) {
        manager.setComponentEnabledSetting(name,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)
    }


}
