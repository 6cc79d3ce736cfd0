/*
 * Preference store named envPreference that holds the environment as an EnvType name under
 * env_type, defaulting to PRODUCTION, and the debug flag under api_debug_enabled.
 */
package com.torletec.zhuozan.framwork.widget.envbutton

import android.content.Context
import com.torletec.zhuozan.framwork.base.BasePreferenceRepository

/**
 * Remembers the chosen environment and the API debug-log switch.
 */
class EnvPreferenceFactory(context: Context) : BasePreferenceRepository(context) {

    override val name: String
        get() = "envPreference"

    fun isDebugEnabled(): Boolean = getBoolean("api_debug_enabled")

    fun setDebugEnabled(enabled: Boolean) = setBoolean("api_debug_enabled", enabled)

    fun getEnvName(): String = getString("env_type", EnvType.PRODUCTION.name)

    fun setEnvName(name: String) = setString("env_type", name)
}
