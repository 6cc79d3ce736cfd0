/*
 * Callback interface whose two methods each receive the DadaGuideController, one for showing and
 * one for removal.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.guide.listener

import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.core.DadaGuideController

interface OnGuideChangedListener {
    fun onShowed(controller: DadaGuideController)

    fun onRemoved(controller: DadaGuideController)
}
