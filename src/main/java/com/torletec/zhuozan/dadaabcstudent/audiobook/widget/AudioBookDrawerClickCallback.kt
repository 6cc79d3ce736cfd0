/*
 * Contract for passing an AudioBookFilterResult to an implementer through setResult.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget

import com.torletec.zhuozan.dadaabcstudent.model.AudioBookFilterResult

interface AudioBookDrawerClickCallback {
    fun setResult(result: AudioBookFilterResult)
}
