package com.torletec.zhuozan.voicelib

import androidx.annotation.StringDef

/**
 * Where pronunciation is scored: the speech cloud or the on-device engine.
 */
@StringDef("cloud", "native")
@Retention(AnnotationRetention.SOURCE)
annotation class ServerTypeDef
