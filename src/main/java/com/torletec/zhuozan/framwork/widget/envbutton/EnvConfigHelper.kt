/*
 * Maps the stored environment name to EnvType; a stored name matching no constant falls back to
 * PRODUCTION.
 */
package com.torletec.zhuozan.framwork.widget.envbutton

import android.content.Context

/**
 * The server environment in use: production unless the debug switch chose another.
 */
class EnvConfigHelper(context: Context) {

    private val preference = EnvPreferenceFactory(context)

    fun getEnvType(): EnvType =
            EnvType.values().firstOrNull { it.name == preference.getEnvName() } ?: EnvType.PRODUCTION

    fun setEnvType(envType: EnvType) = preference.setEnvName(envType.name)
}
